package android.decorate.gallery.jiajuol.com.biz.dtos;

/**
 * A decoration case (subject) that a user likes.
 */
public class Subject {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
