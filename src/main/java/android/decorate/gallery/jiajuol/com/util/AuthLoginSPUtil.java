package android.decorate.gallery.jiajuol.com.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.List;

public class AuthLoginSPUtil {

    private static String LOGIN_SP = "login_sp";

    @SuppressWarnings("all")
    public static void deleteAll(Context mContext) {
        SharedPreferences one = mContext.getSharedPreferences(LOGIN_SP, 0);
        Editor editor = one.edit();
        editor.clear();
        editor.commit();
    }

    @SuppressWarnings("all")
    public static void putLoginInfoByPlatform(Context mContext, String platformName, String loginInfo) {
        SharedPreferences one = mContext.getSharedPreferences(LOGIN_SP, 0);
        Editor editor = one.edit();
        editor.putString(platformName, loginInfo);
        editor.commit();
    }

    @SuppressWarnings("all")
    public static String getLoginInfoByPlatform(Context mContext, String platformName) {
        List<String> allWordsString = new ArrayList<String>();
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP, 0);

        String loginInfo = sp.getString(platformName, null);

        return loginInfo;
    }

}
