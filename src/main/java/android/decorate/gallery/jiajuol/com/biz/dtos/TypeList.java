/*
 * One entry of a filter type, holding an id and a display name.
 */
package android.decorate.gallery.jiajuol.com.biz.dtos;

/**
 * One entry of a filter type.
 */
public class TypeList {
    private String id;
    private String name;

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
}
