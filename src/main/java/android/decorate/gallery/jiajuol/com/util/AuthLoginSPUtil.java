/*
 * Stores one login-info string per platform name in the private preferences file named by
 * LOGIN_SP, and can clear the whole file. Each call opens the file afresh and commits at once, so
 * a read right after a put sees the new value.
 */
package android.decorate.gallery.jiajuol.com.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;


public class AuthLoginSPUtil {

    private static String LOGIN_SP = "login_sp";

    @SuppressWarnings("all")
    public static void deleteAll(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.clear();
        // commit writes to disk before returning, so the cleared state holds even if the process
        // ends straight after.
        editor.commit();
    }

    @SuppressWarnings("all")
    public static void putLoginInfoByPlatform(Context mContext, String platformName, String loginInfo) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(platformName, loginInfo);
        editor.commit();
    }

    @SuppressWarnings("all")
    public static String getLoginInfoByPlatform(Context mContext, String platformName) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP, Context.MODE_PRIVATE);

        // Returns null when nothing has been stored for that platform name.
        return sp.getString(platformName, null);
    }

}
