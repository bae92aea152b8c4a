/*
 * Shared intent and preference keys, social-platform login settings and the string result codes
 * the server sends back. The codes are strings, so compare them with equals and not as numbers.
 */
package android.decorate.gallery.jiajuol.com.util;

public class Constants {
    public static final String CURRENT_POSITION = "current_position";
    public static final String CURRENT_PAGENUM = "current_pagenum";
    public static final String DATA_JSON = "json_string";
    /**
     * Held as a string rather than a number, so parse it before doing any arithmetic with it.
     */
    public static final String PAGESIZE = "24";
    public static final String USERID = "userid";
    public static final String LOCATION = "location";
    public static final String USERNAME = "username";
    public static final String ISFROM = "isfrom";

    /** 判断是否是图册还是空间 */
    public static final String PICTUREMARK = "picture";

    /**
     * Joined into one comma-separated string with no spaces between the scope names.
     */
    public final static String SINA_SCOPE = "email," + "direct_messages_read," + "direct_messages_write," + "friendships_groups_read," + "friendships_groups_write," + "statuses_to_me_read," + "follow_app_official_microblog";
    public final static String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    public final static String SINA_REDIRECT_URL = "http://www.decor-gallery.example/";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String QQ_PLATFORM = "QQ_Platform";

    /**
     * Result codes: groups reuse the same digits with different meanings, e.g. "2" means a wrong
     * password for login but an existing username for registration, so a code only makes sense
     * next to the request it answers.
     */
    public static final String LOGOUT_FAILED = "0";
    public static final String LOGOUT_SUCCESS = "1";

    public static final String REGISTER_SUCCESS = "1";
    public static final String REGISTER_USERNAME_EXISTED = "2";
    public static final String REGISTER_EMAIL_INVALUE = "3";
    public static final String REGISTER_ERROR = "0";

    public static final String LOGIN_SUCCESS = "1";
    public static final String LOGIN_PASSWORD_INVALUE = "2";
    public static final String LOGIN_USERNAME_INVALUE = "3";

    /**
     * Text results rather than digit codes, for responses that report by word.
     */
    public static final String RESPONE_OK = "ok";
    public static final String RESPONE_EXIST = "exist";
    public static final String RESPONE_ERROR = "error";

    /**
     * The token group uses "0" for failure while the other two update groups use "2", so check
     * which group a response belongs to before comparing.
     */
    public static final String UPDATE_SUCCESS = "1";
    public static final String UPDATE_FAILED = "2";
    public static final String UPDATE_TOKEN_SUCCESS = "1";
    public static final String UPDATE_TOKEN_FAILED = "0";
    public static final String UPDATE_USER_INFO_SUCCESS = "1";
    public static final String UPDATE_USER_INFO_FAILED = "2";
    public static final String UPDATE_USER_INFO_USERNAME_EXISTED = "3";
}
