/*
 * Holds photo data as strings with getters and setters; fields a response lacks stay null.
 * ImageViewActivity.startActivity copies photo_id, photo_img_m and name into id, bimgfile and des
 * when id is null, so the viewer reads only id, bimgfile, des and subject_info.
 */
package android.decorate.gallery.jiajuol.com.biz.dtos;

/**
 * A photo as the act= API lists it (id, images, text, rank count) and as the action= API lists it
 * (photo_ and user_ fields, favourite time, advert fields).
 */
public class Photo {
    /**
     * Key the viewer uses for the local favourite state, the favourite requests, the like-users
     * screen and the AddFavNumGalleryEvent it posts.
     */
    private String id;
    /**
     * Copied into des when the viewer opens a photo that has no id.
     */
    private String name;
    private String simgfile;
    /**
     * Image URL the viewer's share button passes to ShareActivity.
     */
    private String bimgfile;
    /**
     * Caption shown in the viewer footer.
     */
    private String des;
    /**
     * Text shown in the viewer footer next to the caption.
     */
    private String subject_info;
    private String num;
    /**
     * Copied into id when the viewer opens a photo that has no id.
     */
    private String photo_id;
    /**
     * Copied into bimgfile when the viewer opens a photo that has no id, so it becomes the shared
     * image.
     */
    private String photo_img_m;
    /**
     * Count kept as the server's string; nothing here parses it.
     */
    private String photo_fav_nums;
    private String label;
    private String user_base_id;
    private String user_nickname;
    private String user_imgfile;
    private String user_imgfile_l;
    private String favorite_time;
    /**
     * Kept as the server's string rather than a boolean; no conversion happens here.
     */
    private String is_ad;
    private String ad_id;
    private String url;
    private String native_page;
    private String clickurl;
    private String recommend_algorithm;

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

    public String getSimgfile() {
        return simgfile;
    }

    public void setSimgfile(String simgfile) {
        this.simgfile = simgfile;
    }

    public String getBimgfile() {
        return bimgfile;
    }

    public void setBimgfile(String bimgfile) {
        this.bimgfile = bimgfile;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getSubject_info() {
        return subject_info;
    }

    public void setSubject_info(String subject_info) {
        this.subject_info = subject_info;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public String getPhoto_img_m() {
        return photo_img_m;
    }

    public void setPhoto_img_m(String photo_img_m) {
        this.photo_img_m = photo_img_m;
    }

    public String getPhoto_fav_nums() {
        return photo_fav_nums;
    }

    public void setPhoto_fav_nums(String photo_fav_nums) {
        this.photo_fav_nums = photo_fav_nums;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUser_base_id() {
        return user_base_id;
    }

    public void setUser_base_id(String user_base_id) {
        this.user_base_id = user_base_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_imgfile() {
        return user_imgfile;
    }

    public void setUser_imgfile(String user_imgfile) {
        this.user_imgfile = user_imgfile;
    }

    public String getUser_imgfile_l() {
        return user_imgfile_l;
    }

    public void setUser_imgfile_l(String user_imgfile_l) {
        this.user_imgfile_l = user_imgfile_l;
    }

    public String getFavorite_time() {
        return favorite_time;
    }

    public void setFavorite_time(String favorite_time) {
        this.favorite_time = favorite_time;
    }

    public String getIs_ad() {
        return is_ad;
    }

    public void setIs_ad(String is_ad) {
        this.is_ad = is_ad;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNative_page() {
        return native_page;
    }

    public void setNative_page(String native_page) {
        this.native_page = native_page;
    }

    public String getClickurl() {
        return clickurl;
    }

    public void setClickurl(String clickurl) {
        this.clickurl = clickurl;
    }

    public String getRecommend_algorithm() {
        return recommend_algorithm;
    }

    public void setRecommend_algorithm(String recommend_algorithm) {
        this.recommend_algorithm = recommend_algorithm;
    }
}
