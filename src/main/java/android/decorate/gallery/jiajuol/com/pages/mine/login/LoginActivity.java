/*
 * Login screen offering account-and-password login plus Weibo SSO, QQ and WeChat login, each
 * forwarded to LoginBiz with RequestParams that carry device fields. The QQ and Weibo paths take
 * the platform token, look up nickname and avatar on a single-thread pool, then call the server;
 * WeChat relies on the static isWXLogin and WX_CODE read in onResume. Server outcomes come back
 * through the ILoginListener methods this activity implements, which post to mHeadView to reach
 * the main thread. A successful login resets locally cached favorites, creates a CollectionService
 * and closes the screen.
 */
package android.decorate.gallery.jiajuol.com.pages.mine.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.biz.LoginBiz;
import android.decorate.gallery.jiajuol.com.biz.RequestParams;
import android.decorate.gallery.jiajuol.com.biz.callbacks.ILoginListener;
import android.decorate.gallery.jiajuol.com.biz.dtos.LoginResult;
import android.decorate.gallery.jiajuol.com.pages.BaseActivity;
import android.decorate.gallery.jiajuol.com.pages.appService.CollectionService;
import android.decorate.gallery.jiajuol.com.pages.mine.RegisterActivity;
import android.decorate.gallery.jiajuol.com.pages.mine.login.sina.SinaUsersAPI;
import android.decorate.gallery.jiajuol.com.pages.mine.login.sina.User;
import android.decorate.gallery.jiajuol.com.pages.share.BaseUIListener;
import android.decorate.gallery.jiajuol.com.pages.views.HeadView;
import android.decorate.gallery.jiajuol.com.pages.views.ToastView;
import android.decorate.gallery.jiajuol.com.util.AuthLoginSPUtil;
import android.decorate.gallery.jiajuol.com.util.Constants;
import android.decorate.gallery.jiajuol.com.util.DeviceManager;
import android.decorate.gallery.jiajuol.com.util.JLog;
import android.decorate.gallery.jiajuol.com.util.PhotoLoveSPUtil;
import android.decorate.gallery.jiajuol.com.util.ProgressDialogUtil;
import android.decorate.gallery.jiajuol.com.util.RunTimeConstant;
import android.decorate.gallery.jiajuol.com.util.SinaTokenHelper;
import android.decorate.gallery.jiajuol.com.util.SubjectLoveSPUtil;
import android.decorate.gallery.jiajuol.com.util.ThreadPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements ILoginListener {

    /**
     * Passed as the permission scope to Tencent.login in doQQLogin.
     */
    private static final String SCOPE = "all";// qq授权权限
    private static final int LOGIN_FAIL = 8001;
    private static final int LOGIN_CANCLE = 8002;
    /**
     * Request code checked in onActivityResult: a result with this code and non-null data is
     * treated as returned credentials and logged in through doNormalLogin.
     */
    private static final int LOGIN_RESULT = 17;
    public static final String LOGIN_SUCEED = "1";

    /**
     * 微信登陆用的code
     */
    public static boolean isWXLogin = false;
    /**
     * Static, so the value is not tied to one instance; onResume sends it to the server only while
     * isWXLogin is true and the code is non-empty, then clears isWXLogin but leaves this string as
     * it is.
     */
    public static String WX_CODE = "";


    /**
     * 标题
     */
    private HeadView mHeadView;

    /**
     * 输入
     */
    private EditText et_username;
    private EditText et_password;

    /**
     * 各种登陆方式的入口
     */

    private ImageView img_sina;
    private ImageView img_qq;
    private ImageView img_weixin;
    private Button btn_login;
    private Button btn_register;

    /**
     * Replaced with a fresh LoginBiz on each normal or WeChat login.
     */
    private LoginBiz loginBiz;
    /**
     * Built once in initParams with the device id fields; doNormalLogin overwrites name and
     * password on each attempt, so the same map is reused across retries.
     */
    private RequestParams loginParams;

    /**
     * 微博用到的
     * */
    private AuthInfo mAuthInfo;

    /** 微博SSO授权 */
    private SsoHandler mSsoHandler;

    /**
     * qq登陆sdk的主口
     */
    public Tencent mQQTencentApi;
    /**
     * Handed to Tencent.onActivityResultData for QQ activity results; the QQ login call itself
     * uses its own anonymous BaseUIListener in doQQLogin.
     */
    private BaseUIListener uiListener;

    /***
     * 微信
     */
    private IWXAPI iwxapi;

    /**
     * 登陆管理器
     */
    private ILogin loginMgr;
    private Dialog loadingDialog;
    private LoginResult loginResult;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setStatusBar(R.color.color_headbackground);
        // Order matters: initParams creates the SDK handles and loginParams used by the click
        // handlers, and initEvents attaches listeners to the views that initViews looks up, so
        // swapping initViews and initEvents would hit null fields.
        initParams();
        initViews();
        initEvents();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LoginActivity");
        MobclickAgent.onResume(this);
        // Checked on every resume, so a WeChat code delivered while this activity was in the
        // background is sent once it returns to the front.
        loginByWeixin();
    }

    /**
     * Sends the WeChat authorization code to the server as act user_login_by_weixin with device
     * fields, or only closes the loading dialog when the flag is set but no code arrived.
     */
    private void loginByWeixin() {
        if (isWXLogin) {
            if (StringUtils.isEmpty(WX_CODE)) {
                ProgressDialogUtil.dismissLoadingDialog();
            } else {
                loginBiz = new LoginBiz(getApplicationContext());
                RequestParams params = new RequestParams();
                params.put("act", "user_login_by_weixin");
                params.put("code", WX_CODE);
                params.put("mac_id", DeviceManager.getDeviceId(getApplicationContext()));
                params.put("mac_aid", DeviceManager.getDeviceId(getApplicationContext()));
                params.put("mac_type", RunTimeConstant.MAC_TYPE);
                params.put("mac_os", RunTimeConstant.MAC_OS);
                params.put("app", RunTimeConstant.APP);
                params.put("v", RunTimeConstant.V);
                loginBiz.loginByWeixin(this, params);
                // Clearing the flag after the request stops later resumes from sending the same
                // code again.
                isWXLogin = false;
            }
        }
    }

    /**
     * Creates the QQ, Weibo and WeChat SDK objects and the shared login parameters; it must run
     * before any click handler or onActivityResult uses them.
     */
    private void initParams() {
        mQQTencentApi = Tencent.createInstance(Constants.QQ_APP_ID, getApplicationContext());
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", Constants.SINA_REDIRECT_URL, Constants.SINA_SCOPE);
        mSsoHandler = new SsoHandler(LoginActivity.this, mAuthInfo);
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
        // Registers the app id with WeChat. Without it, the sendReq in doWeixinLogin has nothing
        // registered to send from.
        iwxapi.registerApp("YOUR_WEIXIN_APP_ID");
        uiListener = new BaseUIListener(LoginActivity.this, this);
        loginParams = new RequestParams();
        // mac_id and mac_aid both carry the same device id, as in the other login requests.
        loginParams.put("mac_id", DeviceManager.getDeviceId(getApplicationContext()));
        loginParams.put("mac_aid", DeviceManager.getDeviceId(getApplicationContext()));

    }

    /*** 从其他页面进入登陆页面的动作
     *
     * @param activity 进入的源activity
     */
    public static void startActivity(Activity activity) {
        // Plain startActivity without a request code, so this launch itself returns nothing to the
        // caller's onActivityResult.
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 第三方授权及注册页面回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // qq授权回调
        if (requestCode == 11101 ||
                requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }

        // Separate if blocks rather than else-if, so one result can reach several handlers;
        // mSsoHandler is given every result regardless of its request code.
        if (requestCode == LOGIN_RESULT && data != null) {
            doNormalLogin(data.getStringExtra("username"), data.getStringExtra("password"));
        }

        // SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // super is called last, after the SDK handlers and the credential path have seen the
        // result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets up the title bar with a back button that just finishes the activity and both right
     * buttons hidden.
     */
    private void initHead() {
        JLog.v(TAG, "initHead");
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setBackgroundResource(R.color.color_headbackground);
        mHeadView.setTitle(getString(R.string.app_name));
        mHeadView.setLeftBtn(R.mipmap.back_gray, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHeadView.setRightOneBtnGone();
        mHeadView.setRightTwoBtnGone();
    }

    private void initViews() {
        initHead();
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_register = (Button) findViewById(R.id.btn_register);
        img_sina = (ImageView) findViewById(R.id.img_sina);
        img_qq = (ImageView) findViewById(R.id.img_qq);
        img_weixin = (ImageView) findViewById(R.id.img_weixin);
    }

    /**
     * 为view添加事件绑定
     */
    private void initEvents() {

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order, so an empty username is reported before the password is
                // looked at; isBlank also rejects whitespace-only input such as "   ", while the
                // text passed on is not trimmed.
                if (StringUtils.isBlank(et_username.getText().toString())) {
                    ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.username_cannot_empty));
                } else if (StringUtils.isBlank(et_password.getText().toString())) {
                    ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.password_cannot_empty));
                } else {
                    doNormalLogin(et_username.getText().toString(), et_password.getText().toString());
                }
            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.startActivityForResult(LoginActivity.this);
            }
        });

        img_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSinaLogin();
            }
        });
        img_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doQQLogin();
            }
        });
        img_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doWeixinLogin();
            }
        });
    }

    /**
     * 微信登陆,如果未安装微信则提示
     */
    private void doWeixinLogin() {
        // With WeChat missing, any showing dialog is dismissed and a tip is shown; no request is
        // sent.
        if (!iwxapi.isWXAppInstalled()) {
            ProgressDialogUtil.dismissLoadingDialog();
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.wechat_not_installed_tip));
        }else
        {
            ProgressDialogUtil.showLoadingDialog(LoginActivity.this, R.string.logining);
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            // The reply is not received here; onResume picks up isWXLogin and WX_CODE when this
            // activity comes back to the front.
            iwxapi.sendReq(req);
        }
    }

    /**
     * 微博登陆
     */
    private void doSinaLogin() {
        // The dialog is closed again by AuthListener on complete, cancel or error.
        ProgressDialogUtil.showLoadingDialog(LoginActivity.this, R.string.list_empty_loading);
        // SSO can hand its result back through onActivityResult, which forwards it to
        // mSsoHandler.authorizeCallBack.
        mSsoHandler.authorize(new AuthListener());
    }

    /**
     * qq登陆
     */
    private void doQQLogin() {
        ProgressDialogUtil.showLoadingDialog(LoginActivity.this, R.string.logining);
        // Tencent.login calls back into this anonymous listener with the token JSON; the matching
        // activity result is routed by onActivityResult through the uiListener field.
        mQQTencentApi.login(LoginActivity.this, SCOPE, new BaseUIListener(LoginActivity.this, LoginActivity.this) {
            @Override
            public void onComplete(Object response) {
                super.onComplete(response);

                JSONObject object = (JSONObject) response;
                try {
                    String openid = object.getString("openid");
                    String access_token = object.getString("access_token");
                    String expires = object.getString("expires_in");
                    // Setting openid and token on the Tencent instance is what lets loginByQQToken
                    // build UserInfo from mQQTencentApi.getQQToken().
                    mQQTencentApi.setOpenId(openid);
                    mQQTencentApi.setAccessToken(access_token, expires);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The raw response is saved under the key "qq", the enum constant's name.
                AuthLoginSPUtil.putLoginInfoByPlatform(getApplicationContext(), ILogin.Type.qq.toString(), object.toString());
                loginByQQToken(object, LoginActivity.this);

            }
        });
    }

    /**
     * 登陆
     */
    private void doNormalLogin(String username, String password) {
        // Only name and password change between calls; the device fields come from initParams, and
        // the outcome comes back through this activity's ILoginListener methods.
        ProgressDialogUtil.showLoadingDialog(LoginActivity.this, R.string.logining);
        loginParams.put("name", username);
        loginParams.put("password", password);
        loginBiz = new LoginBiz(getApplicationContext());
        loginBiz.login(LoginActivity.this, loginParams);
    }

    /**
     * 当授权登陆时取得token后,就将token传给服务器进行交验
     */
    private void loginByQQToken(JSONObject jsonObject, final ILoginListener mListener) {
        // The work runs on the shared single-thread pool, so token requests from the QQ and Weibo
        // paths are started one at a time.
        ThreadPool.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final RequestParams params = new RequestParams();
                try {
                    // If access_token is missing, the catch below only logs it, no request is made
                    // and mListener is not called.
                    String token = jsonObject.getString("access_token");
                    params.put("qq1_login", token);
                    params.put("user_type", "user");
                    params.put("mac_id", DeviceManager.getDeviceId(getApplicationContext()));
                    params.put("mac_aid", DeviceManager.getDeviceId(getApplicationContext()));
                    params.put("mac_type", RunTimeConstant.MAC_TYPE);
                    params.put("mac_os", RunTimeConstant.MAC_OS);
                    params.put("app", RunTimeConstant.APP);
                    params.put("v", RunTimeConstant.V);

                    UserInfo info = new UserInfo(getApplicationContext(), mQQTencentApi.getQQToken());
                    // The profile fetch is best effort: on success nickname and figureurl_qq_2
                    // become username and head_pic, on error the login is sent without them.
                    info.getUserInfo(new BaseUIListener(getApplicationContext(), "get_simple_userinfo") {
                        @Override
                        public void onComplete(Object response) {
                            super.onComplete(response);
                            try {
                                // If nickname is missing, the exception skips head_pic too, and
                                // the login still goes out with the token and device fields alone.
                                params.put("username", ((JSONObject) response).getString("nickname"));
                                params.put("head_pic", ((JSONObject) response).getString("figureurl_qq_2"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            new LoginBiz(getApplicationContext()).loginByQQ1(mListener, params);
                        }

                        @Override
                        public void onError(UiError e) {
                            super.onError(e);
                            new LoginBiz(getApplicationContext()).loginByQQ1(mListener, params);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 当授权登陆时取得token后,就将token传给服务器进行交验
     */
    private void loginBySinaToken(final Bundle responseData, final ILoginListener mListener) {
        // Same shape as the QQ path: token plus device fields, then an optional profile lookup
        // before loginByWeibo.
        ThreadPool.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final RequestParams params = new RequestParams();
                String token = responseData.getString("access_token");
                params.put("weibo_login", token);
                params.put("user_type", "user");
                params.put("mac_id", DeviceManager.getDeviceId(getApplicationContext()));
                params.put("mac_aid", DeviceManager.getDeviceId(getApplicationContext()));
                params.put("mac_type", RunTimeConstant.MAC_TYPE);
                params.put("mac_os", RunTimeConstant.MAC_OS);
                params.put("app", RunTimeConstant.APP);
                params.put("v", RunTimeConstant.V);

                // The token is parsed again from the same Bundle so the users API can be called
                // with it; getUid() is read as a decimal long for show.
                Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(responseData);
                // 获取微博用户信息
                SinaUsersAPI mUsersAPI = new SinaUsersAPI(getApplicationContext(), "YOUR_WEIBO_APP_KEY", mAccessToken);
                mUsersAPI.show(Long.parseLong(mAccessToken.getUid()), new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        // Empty or unparsable profile responses still lead to loginByWeibo, just
                        // without username and head_pic.
                        if (!TextUtils.isEmpty(response)) {
                            User userInfo = User.parse(response);
                            if (userInfo != null) {
                                params.put("username", userInfo.screen_name);
                                params.put("head_pic", userInfo.avatar_large);
                            }
                        }

                        new LoginBiz(getApplicationContext()).loginByWeibo(mListener, params);

                    }

                    @Override
                    public void onWeiboException(WeiboException e) {
                        // A failed profile lookup does not stop the login; the token and device
                        // fields are sent as they are.
                        new LoginBiz(getApplicationContext()).loginByWeibo(mListener, params);
                    }
                });
            }
        });

    }

    @Override
    public void onLoginFinished(final LoginResult result) {
        // The dialog is dismissed on whichever thread delivered the result, before the post; the
        // rest is posted to mHeadView so toasts and finish() run on the main thread.
        ProgressDialogUtil.dismissLoadingDialog();
        mHeadView.post(new Runnable() {
            @Override
            public void run() {
                // A null result is shown as a generic login failure.
                if (result == null) {
                    ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.login_failed));
                } else {
                    // Codes are compared as strings.
                    switch (result.getCode()) {
                        // 登录成功
                        case Constants.LOGIN_SUCCESS:
                            // Favorites are reset before CollectionService is created and the
                            // screen closes.
                            initUserloveData(getApplicationContext());
                            new CollectionService(LoginActivity.this);
                            finish();
                            break;
                        // 密码错误
                        case Constants.LOGIN_PASSWORD_INVALUE:
                            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.login_password_invalue));
                            break;
                        // 用户名错误
                        case Constants.LOGIN_USERNAME_INVALUE:
                            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.login_username_invalue));
                            break;
                        // Other codes end quietly: the dialog is already gone and no message is
                        // shown.
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onFailed() {
        // Unlike onLoginFinished, the dialog is dismissed inside the posted runnable here.
        mHeadView.post(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.login_failed));
            }
        });
    }

    @Override
    public void onCancled() {
        mHeadView.post(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.login_canceled));
            }
        });
    }

    /**
     * Both stores are emptied before either is initialised, so nothing left from before this login
     * stays in them.
     */
    private void initUserloveData(Context mContext) {
        PhotoLoveSPUtil.deleteAll(mContext);
        SubjectLoveSPUtil.deleteAll(mContext);
        PhotoLoveSPUtil.initData(mContext);
        SubjectLoveSPUtil.initData(mContext);
    }

    /**
     * Weibo SSO callbacks for doSinaLogin; only a session-valid token is saved and sent to the
     * server, anything else ends in a toast.
     */
    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            ProgressDialogUtil.dismissLoadingDialog();
            // 从 Bundle 中解析 Token
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // The token is written with SinaTokenHelper before the server check, so it stays
            // stored even if that check later fails.
            if (mAccessToken.isSessionValid()) {

                SinaTokenHelper.writeAccessToken(LoginActivity.this, mAccessToken);
                loginBySinaToken(values, LoginActivity.this);

            } else {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.login_failed));
            }
        }

        @Override
        public void onCancel() {
            ProgressDialogUtil.dismissLoadingDialog();
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.login_canceled));
        }

        @Override
        public void onWeiboException(WeiboException e) {
            ProgressDialogUtil.dismissLoadingDialog();
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.login_failed));
        }
    }
}
