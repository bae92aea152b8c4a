/*
 * Plain data holder for a name, a tag type name, two strings named selected and no_selected, and a
 * list of FilterItem entries, each with a getter and a setter and no logic of its own.
 */
package android.decorate.gallery.jiajuol.com.biz.dtos;

import java.util.List;

public class Category {
    private String name;
    private String tag_type_name;
    private String selected;
    private String no_selected;
    /**
     * Stays null until setList is called; there is no default empty list, unlike TypeBean's list.
     */
    private List<FilterItem> list;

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

    public List<FilterItem> getList() {
        return list;
    }

    public void setList(List<FilterItem> list) {
        this.list = list;
    }
}
