/*
 * Holds one user from a photo's favourite list, filled by JSON parsing through its setters; every
 * field is a string, the favourite time included.
 */
package com.android.jiajuol.commonlib.biz.dtos;

/**
 * A user who favourited a photo, and when.
 */
public class LikeUserList {
    /**
     * Field names keep the server's snake_case keys, and the JSON parser matches them through the
     * getter and setter names, so renaming one changes the key it reads.
     */
    private String user_base_id;
    private String user_nickname;
    private String user_imgfile;
    private String user_imgfile_l;
    /**
     * The time is kept exactly as the server sent it; nothing here parses it.
     */
    private String favorite_time;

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
}
