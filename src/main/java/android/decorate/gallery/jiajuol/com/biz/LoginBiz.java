/*
 * Handles account actions against the server: registration, password and third-party logins,
 * logout, profile updates and verification codes. Registration and the login calls return at once
 * and do their network work in a Runnable on ThreadPool's single-thread pool. That Runnable then
 * hands the parsed result, or null for a blank body, to the listener. After a login whose code is
 * "1", the result is saved, and then so is the user profile fetched through MineBiz. logout,
 * updateUserInfo and the verification-code calls run on the calling thread and block on the
 * network.
 */
package android.decorate.gallery.jiajuol.com.biz;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.biz.callbacks.ILoginListener;
import android.decorate.gallery.jiajuol.com.biz.callbacks.IRegisterListener;
import android.decorate.gallery.jiajuol.com.biz.dtos.BaseResult;
import android.decorate.gallery.jiajuol.com.biz.dtos.LoginResult;
import android.decorate.gallery.jiajuol.com.biz.dtos.UserInfo;
import android.decorate.gallery.jiajuol.com.util.Constants;
import android.decorate.gallery.jiajuol.com.util.DeviceManager;
import android.decorate.gallery.jiajuol.com.util.JLog;
import android.decorate.gallery.jiajuol.com.util.JsonConverter;
import android.decorate.gallery.jiajuol.com.util.LoginUtil;
import android.decorate.gallery.jiajuol.com.util.ThreadPool;

import org.apache.commons.lang3.StringUtils;

public class LoginBiz extends BaseBiz {

    private static final String TAG = LoginBiz.class.getSimpleName();
    public LoginBiz(Context ctx) {
        super(ctx);
    }

    /**
     * The queued task reads this field when it runs; it is not captured at submission. So if
     * another login starts before an earlier task finishes, both results go to the listener passed
     * last.
     */
    private ILoginListener mLoginListener;
    private IRegisterListener mRegisterListener;

    /**
     * Posts the form body to act=user_register. If parsing throws, the listener gets a LoginResult
     * that carries the raw text as its message, so it can still show what the server sent.
     */
    public void register(IRegisterListener listener, final RequestParams params) {
        mRegisterListener = listener;
        ThreadPool.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String result = postRequest(getURL() + "act=user_register", params.getFormBody());
                BaseResult baseResult = null;
                if (StringUtils.isNotBlank(result)) {
                    try {
                        baseResult = JsonConverter.parseObjectFromJsonString(result, BaseResult.class);
                    } catch (Exception e) {
                        // 捕获处理message content
                        JLog.e(TAG, e.toString());
                        baseResult = new LoginResult();
                        baseResult.setMessage(result);
                    }
                }
                // Called with null when the body is blank, so the listener must accept null.
                mRegisterListener.onRegisterFinished(baseResult);
            }
        });

    }

    /**
     * 用户登陆
     */
    public void login(ILoginListener loginListener, final RequestParams params) {
        mLoginListener = loginListener;
        // LoginUtil.deleteAll runs on the calling thread before the request is queued, so whatever
        // it removes is gone even if the login then fails.
        LoginUtil.deleteAll(context);
        ThreadPool.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String result = postRequest(getURL() + "act=user_login", params.getFormBody());
                JLog.d(TAG, result);
                LoginResult loginResult = null;
                if (StringUtils.isNotBlank(result)) {
                    try {
                        loginResult = JsonConverter.parseObjectFromJsonString(result, LoginResult.class);
                    } catch (Exception e) {
                        // 捕获处理message content
                        JLog.e(TAG, e.toString());
                        loginResult = new LoginResult();
                        loginResult.setMessage(result);
                    }
                }
                // Runs before the listener is told, so when the listener sees a code of "1" the
                // result is already saved, and so is the profile if it was fetched.
                initDataWhenLoginSuccess(loginResult);
                mLoginListener.onLoginFinished(loginResult);
            }
        });
    }

    /**
     * Runs synchronously with a GET and returns true only when the parsed code equals
     * Constants.LOGOUT_SUCCESS. It returns false when there is no stored user info, when the body
     * is blank, or on any exception while parsing or comparing, including a null parse result.
     */
    public boolean logout() {
        UserInfo userInfo = LoginUtil.getUserInfo(context);
        if (userInfo != null) {
            RequestParams params = new RequestParams();
            params.put("act", "user_logout");
            params.put("userid", userInfo.getId());
            params.put("mac_id", DeviceManager.getDeviceId(context));
            // The same device id is sent under both mac_id and mac_aid.
            params.put("mac_aid", DeviceManager.getDeviceId(context));
            String result = fetchResource(getURL() + params.toString());
            if (StringUtils.isNotBlank(result)) {
                try {
                    BaseResult baseResult = JsonConverter.parseObjectFromJsonString(result, BaseResult.class);
                    if (Constants.LOGOUT_SUCCESS.equals(baseResult.getCode())) {
                        return true;
                    }
                } catch (Exception e) {
                    // 捕获处理message content
                    JLog.e(TAG, e.toString());
                }
            }
        }
        return false;
    }

    public BaseResult updateUserInfo(RequestParams params) {
        // Uses getUploadFormBody rather than getFormBody. Returns null on a blank body or a parse
        // exception, unlike the login calls, which fall back to wrapping the raw text.
        String result = postRequest(getURL() + "act=modi_user", params.getUploadFormBody());
        if (StringUtils.isNotBlank(result)) {
            try {
                return JsonConverter.parseObjectFromJsonString(result, BaseResult.class);
            } catch (Exception e) {
                // 捕获处理message content
                JLog.e(TAG, e.toString());
            }
        }
        return null;
    }

    /**
     * Unlike the other logins, it leaves stored login data in place and sends its parameters as a
     * GET query. No act is added here, so params must already carry it.
     */
    public void loginByWeixin(ILoginListener loginListener, final RequestParams params) {
        mLoginListener = loginListener;
        ThreadPool.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String result = fetchResource(getURL() + params.toString());
                LoginResult loginResult = null;
                JLog.e(TAG,"微信"+result);
                if (StringUtils.isNotBlank(result)) {
                    try {
                        loginResult = JsonConverter.parseObjectFromJsonString(result, LoginResult.class);
                    } catch (Exception e) {
                        // 捕获处理message content
                        JLog.e(TAG, e.toString());
                        loginResult = new LoginResult();
                        loginResult.setMessage(result);
                    }
                }
                initDataWhenLoginSuccess(loginResult);
                mLoginListener.onLoginFinished(loginResult);
            }
        });
    }
    /**
     * Same flow as login, but posts to act=user_login_by_qq1.
     */
    public void loginByQQ1(ILoginListener loginListener, final RequestParams params) {
        mLoginListener = loginListener;
        LoginUtil.deleteAll(context);
        ThreadPool.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String result = postRequest(getURL() + "act=user_login_by_qq1", params.getFormBody());
                JLog.d(TAG, result);
                LoginResult loginResult = null;
                if (StringUtils.isNotBlank(result)) {
                    try {
                        loginResult = JsonConverter.parseObjectFromJsonString(result, LoginResult.class);
                    } catch (Exception e) {
                        // 捕获处理message content
                        JLog.e(TAG, e.toString());
                        loginResult = new LoginResult();
                        loginResult.setMessage(result);
                    }
                }
                initDataWhenLoginSuccess(loginResult);
                mLoginListener.onLoginFinished(loginResult);
            }
        });
    }

    /**
     * Same flow as login, but posts to act=user_login_by_weibo.
     */
    public void loginByWeibo(ILoginListener mListener, final RequestParams params) {
        mLoginListener = mListener;
        LoginUtil.deleteAll(context);
        ThreadPool.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String result = postRequest(getURL() + "act=user_login_by_weibo", params.getFormBody());
                JLog.d(TAG, result);
                LoginResult loginResult = null;
                if (StringUtils.isNotBlank(result)) {
                    try {
                        loginResult = JsonConverter.parseObjectFromJsonString(result, LoginResult.class);
                    } catch (Exception e) {
                        // 捕获处理message content
                        JLog.e(TAG, e.toString());
                        loginResult = new LoginResult();
                        loginResult.setMessage(result);
                    }
                }
                initDataWhenLoginSuccess(loginResult);
                mLoginListener.onLoginFinished(loginResult);
            }
        });
    }

    /**
     * Ignores null results and any code other than "1". The login result is saved before
     * MineBiz.getUserInfo is called, and the profile is saved only when that call returns
     * non-null. This runs on the pool thread, so the profile request holds up the queue.
     */
    private void initDataWhenLoginSuccess(LoginResult loginResult) {
        if (loginResult != null) {
            if ("1".equals(loginResult.getCode())) {
                LoginUtil.saveLoginResult(context, loginResult);
                UserInfo userInfo = MineBiz.getInstance(context).getUserInfo();
                if (userInfo != null) {
                    LoginUtil.saveUserInfo(context, userInfo);
                }
            }
        }
    }

    /**
     * 获取的指定手机的验证码
     */
    public String getVcode(RequestParams params) {
        // Returns the raw body text, or an empty string on any failure; parsing is left to the
        // caller.
        return fetchResource(getURL() + params.toString());
    }

    /**
     * 判断验证码是否输入正确
     */
    public  String verifyVcode(RequestParams params){
        return fetchResource(getURL() + params.toString());
    }

}
