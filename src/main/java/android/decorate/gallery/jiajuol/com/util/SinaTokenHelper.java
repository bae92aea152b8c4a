/*
 * Stores a Weibo OAuth token's uid, token string and expiry time in private shared preferences,
 * and rebuilds a token object from them. Both methods use the same file name and keys, so a key
 * renamed in one must be renamed in the other.
 */
package android.decorate.gallery.jiajuol.com.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存、读取微博的授权 token
 */
public class SinaTokenHelper {
    private static final String SINA_SP = "sina_token_sp";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SINA_SP, Context.MODE_PRIVATE).edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putLong("expires_time", token.getExpiresTime());
        // commit writes synchronously, so a read right after this call sees the new values.
        editor.commit();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SINA_SP, Context.MODE_PRIVATE);
        // When nothing has been saved yet, the token gets an empty uid and token and expiry 0, not
        // null.
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(sp.getString("uid", ""));
        token.setToken(sp.getString("access_token", ""));
        token.setExpiresTime(sp.getLong("expires_time", 0));
        return token;
    }
}
