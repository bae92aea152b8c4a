/*
 * BaseResult subclass holding a name, a tag type name and the selected and no_selected strings
 * behind plain getters and setters, plus a public list of TypeList entries that starts empty.
 */
package android.decorate.gallery.jiajuol.com.biz.dtos;

import java.util.ArrayList;
import java.util.List;

public class TypeBean extends BaseResult{

    private String name;
    private String tag_type_name;
    private String selected;
    private String no_selected;

    /**
     * Public and initialized, so it is non-null until something reassigns it; unlike Category's
     * list it has no accessors.
     */
    public List<TypeList> list=new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag_type_name() {
        return tag_type_name;
    }

    public void setTag_type_name(String tag_type_name) {
        this.tag_type_name = tag_type_name;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getNo_selected() {
        return no_selected;
    }

    public void setNo_selected(String no_selected) {
        this.no_selected = no_selected;
    }
}
