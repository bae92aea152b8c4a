/*
 * A user who favourited a photo, with location names and the time of favouriting, filled as string
 * fields through accessors.
 */
package android.decorate.gallery.jiajuol.com.biz.dtos;

/**
 * A user who favourited a photo, with the time of it (dt).
 */
public class likeUserList {
    private String userid;
    private String username;
    private String photo;
    private String provincename;
    private String cityname;
    /**
     * Time of favouriting kept as the raw string from the server; it is not parsed here.
     */
    private String dt;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }
}
