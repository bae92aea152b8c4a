/*
 * One choice of a filter category with its id, display name and a checked flag that the caller
 * toggles.
 */
package android.decorate.gallery.jiajuol.com.biz.dtos;

/**
 * One choice of a filter Category, and whether it is checked.
 */
public class FilterItem {
    private String id;
    private String name;
    private boolean isChecked;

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

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The only way to change the checked state; the flag starts false.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
