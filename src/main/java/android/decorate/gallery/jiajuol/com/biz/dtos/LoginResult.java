package android.decorate.gallery.jiajuol.com.biz.dtos;

/**
 * Answer of a login: on code 1 it carries the id of the user.
 */
public class LoginResult extends BaseResult {
    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
