/*
 * Bean for a user's profile as returned by get_user_info, with plain string fields and accessors
 * and no checks or conversions. Fields the response lacks stay null.
 */
package android.decorate.gallery.jiajuol.com.biz.dtos;

/**
 * Profile of a user, as get_user_info returns it.
 */
public class UserInfo {
    private String id;
    private String username;
    private String imgfile;
    private String phone;
    /**
     * Kept as the server's string; no mapping to a type happens here.
     */
    private String sex;
    /**
     * Province and city arrive as names, unlike Province entries, which carry ids.
     */
    private String provincename;
    private String cityname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getImgfile() {
        return imgfile;
    }

    public void setImgfile(String imgfile) {
        this.imgfile = imgfile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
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
}
