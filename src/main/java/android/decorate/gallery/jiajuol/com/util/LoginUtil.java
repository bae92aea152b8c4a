/*
 * Stores the login result and the user info as JSON strings in one private SharedPreferences file
 * and reads them back through JsonConverter. The user ID and the login state are derived from the
 * stored user info alone. The class also checks email and password strings against fixed patterns.
 * Apart from deleteAll, put and get are the only paths to the file.
 */
package android.decorate.gallery.jiajuol.com.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.decorate.gallery.jiajuol.com.biz.dtos.LoginResult;
import android.decorate.gallery.jiajuol.com.biz.dtos.UserInfo;

import java.util.regex.Pattern;

/**
 * 保存登录结果和用户信息；有用户信息即为已登录。
 */
public class LoginUtil {

    private static final String LOGIN_SP = "login_util_sp";
    private static final String LOGIN_RESULT = "login_result";
    private static final String USER_INFO = "user_info";
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /** 密码：6-16位字母、数字或下划线 */
    private static final Pattern PASSWORD = Pattern.compile("^\\w{6,16}$");

    public static void deleteAll(Context context) {
        // Clearing the file drops both records at once, so isUserLogin turns false immediately
        // afterwards.
        context.getSharedPreferences(LOGIN_SP, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static void saveLoginResult(Context context, LoginResult loginResult) {
        // Saving only the login result does not make isUserLogin true; that needs saveUserInfo.
        put(context, LOGIN_RESULT, JsonConverter.toJsonString(loginResult));
    }

    public static LoginResult getLoginResult(Context context) {
        return JsonConverter.parseObjectFromJsonString(get(context, LOGIN_RESULT), LoginResult.class);
    }

    public static void saveUserInfo(Context context, UserInfo userInfo) {
        put(context, USER_INFO, JsonConverter.toJsonString(userInfo));
    }

    public static UserInfo getUserInfo(Context context) {
        return JsonConverter.parseObjectFromJsonString(get(context, USER_INFO), UserInfo.class);
    }

    public static String getUserId(Context context) {
        UserInfo userInfo = getUserInfo(context);
        // Gives null whenever isUserLogin would be false, because both rest on the same
        // getUserInfo call.
        return userInfo != null ? userInfo.getId() : null;
    }

    public static boolean isUserLogin(Context context) {
        // Login state depends only on getUserInfo returning non-null, so it follows whatever
        // JsonConverter makes of a stored string, or of null when nothing is stored.
        return getUserInfo(context) != null;
    }

    public static boolean isEmailValid(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isPasswordValid(String password) {
        // null is rejected before matching. For example, abc_12 passes, abc-123 fails because of
        // the hyphen, and abc12 fails for being only five characters long.
        return password != null && PASSWORD.matcher(password).matches();
    }

    private static void put(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(LOGIN_SP, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously, so a get right after it sees the new value.
        editor.commit();
    }

    private static String get(Context context, String key) {
        return context.getSharedPreferences(LOGIN_SP, Context.MODE_PRIVATE).getString(key, null);
    }
}
