package android.decorate.gallery.jiajuol.com.biz.dtos;

import java.util.List;

/**
 * A province with its cities; a city has the same id and name fields.
 */
public class Province {
    private String id;
    private String name;
    private List<Province> city_list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Province> getCity_list() {
        return city_list;
    }

    public void setCity_list(List<Province> city_list) {
        this.city_list = city_list;
    }
}
