/*
 * Wraps the Weibo users/show endpoint. show builds a parameter set from the app key, the user ID
 * and the access token held since construction, then hands it to the SDK's asynchronous runner as
 * a GET. The reply, or any error, reaches the caller only through the given RequestListener.
 */
package android.decorate.gallery.jiajuol.com.pages.mine.login.sina;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 微博用户信息接口
 */
public class SinaUsersAPI {
    private static final String URL_USERS_SHOW = "https://api.weibo.com/2/users/show.json";
    private final Context context;
    private final String appKey;
    private final Oauth2AccessToken accessToken;

    public SinaUsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    /**
     * 根据用户ID获取用户信息
     */
    public void show(long uid, RequestListener listener) {
        WeiboParameters params = new WeiboParameters(appKey);
        params.put("uid", uid);
        // The token is read at call time, so each request sends whatever token the shared
        // Oauth2AccessToken object holds at that moment.
        params.put("access_token", accessToken.getToken());
        new AsyncWeiboRunner(context).requestAsync(URL_USERS_SHOW, params, "GET", listener);
    }
}
