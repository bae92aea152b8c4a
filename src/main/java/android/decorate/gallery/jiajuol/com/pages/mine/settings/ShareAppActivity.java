/*
 * Lets the user share the app to a WeChat friend, the WeChat timeline or Sina Weibo. initParams
 * creates the QQ, WeChat and Weibo API objects and registers the app with WeChat and Weibo before
 * initViews wires the three share buttons, so the click handlers can rely on those objects
 * existing. A WeChat tap builds a webpage message and hands it to the WeChat API; a Weibo tap
 * sends a text message together with auth settings and any saved token. Weibo results come back
 * two ways: through the auth listener passed with the request, and through onNewIntent, which
 * forwards the returned intent so onResponse can show a toast.
 */
package android.decorate.gallery.jiajuol.com.pages.mine.settings;

import android.content.Intent;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.pages.BaseActivity;
import android.decorate.gallery.jiajuol.com.pages.views.HeadView;
import android.decorate.gallery.jiajuol.com.pages.views.ToastView;
import android.decorate.gallery.jiajuol.com.util.Constants;
import android.decorate.gallery.jiajuol.com.util.JLog;
import android.decorate.gallery.jiajuol.com.util.ProgressDialogUtil;
import android.decorate.gallery.jiajuol.com.util.SinaTokenHelper;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

/**
 * 分享“装修图库”
 */
public class ShareAppActivity extends BaseActivity implements View.OnClickListener,
    IWeiboHandler.Response{

    private HeadView mHeadView;
    private LinearLayout ll_weixin, ll_weixincircle, ll_weibo;
    private TextView tvHint;

    /** qq */
    private Tencent mQQTencentApi;
    /** 微信 */
    private IWXAPI iwxapi;
    /** 新浪微博 */
    private IWeiboShareAPI mWeiboShareAPI;
    /**
     * Only compared in doShareToWechat: 3 picks the WeChat timeline scene, and any other value, 4
     * included, picks a chat with a friend.
     */
    private static final int SHARE_TYPE_TIMELINE = 3; /**< 分享到微信朋友圈*/
    private static final int SHARE_TYPE_SESSION = 4; /**< 分享给微信好友*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);
        setStatusBar(R.color.color_headbackground);
        initParams();
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_weixin:
                doShareToWechat(SHARE_TYPE_SESSION);
                break;
            case R.id.ll_weixincircle:
                doShareToWechat(SHARE_TYPE_TIMELINE);
                break;
            case R.id.ll_weibo:
                doShareToSina();
                break;
            default:
                break;
        }
    }

    private void initParams() {

        mQQTencentApi = Tencent.createInstance(Constants.QQ_APP_ID, getApplicationContext());
        // The true argument asks the WeChat SDK to check the app signature; registering with the
        // same id comes before any sendReq so requests can reach WeChat.
        iwxapi = WXAPIFactory.createWXAPI(this, Constants.WECHAT_APP_ID, true);
        iwxapi.registerApp(Constants.WECHAT_APP_ID);

        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        // Registered once here, before the share buttons are wired in initViews, so no share
        // request can be made before this runs.
        mWeiboShareAPI.registerApp();
    }

    private void initHead() {
        JLog.v(TAG, "initHead");
        mHeadView = (HeadView)findViewById(R.id.head_view);
        mHeadView.setBackgroundResource(R.color.color_headbackground);

        mHeadView.setTitle(getString(R.string.share_app));
        mHeadView.setLeftBtn(R.mipmap.back_gray, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mHeadView.setRightOneBtnGone();
        mHeadView.setRightTwoBtnGone();
    }

    private void initViews() {
        initHead();

        tvHint = (TextView)findViewById(R.id.tv_hint);
        ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
        ll_weixincircle = (LinearLayout) findViewById(R.id.ll_weixincircle);
        ll_weibo = (LinearLayout) findViewById(R.id.ll_weibo);

        ll_weixin.setOnClickListener(this);
        ll_weixincircle.setOnClickListener(this);
        ll_weibo.setOnClickListener(this);

        // The hint text carries HTML font markup, so Html.fromHtml turns it into styled text with
        // part of it shown in red.
        tvHint.setText(Html.fromHtml("\u5982\u679c\u4f60\u89c9\u5f97<font color=\"#ff0000\">\u88c5\u4fee\u56fe\u5e93</font>\u633a\u597d\u7684\uff0c\u4e0d\u59a8\u628a\u4ed6\u5206\u4eab\u7ed9\u66f4\u591a\u7684\u5c0f\u4f19\u4f34\u5427!"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Only codes 0, 1 and 2 show a toast; any other error code is ignored without feedback.
        switch (baseResponse.errCode) {
            case 0:
                //分享成功
                ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.share_success));
                break;
            case 1:
                //取消分享
                ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.share_canceled));
                break;
            case 2:
                //分享失败
                ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.share_failed));
                break;
        }
    }

    /**
     * 分享到微信
     * @param shareType 3：微信朋友圈 4：微信好友
     */
    private void doShareToWechat(int shareType) {
        // Without WeChat installed the method stops here: it dismisses any loading dialog left
        // open and shows a tip instead of sending.
        if ( !iwxapi.isWXAppInstalled()) {
            ProgressDialogUtil.dismissLoadingDialog();
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.wechat_not_installed_tip));
            return;
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            // The shared page links to app_url, while the description puts down_app_url into the
            // share_default_text format string.
            webpage.webpageUrl = getResources().getString(R.string.app_url);
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = getString(R.string.app_name);
            msg.description = String.format(getString(R.string.share_default_text),getString(R.string.down_app_url));
            //调用api接口发送数据到微信
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction tag is "webpage" plus the current millisecond count, which keeps
            // successive requests distinct.
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = shareType == SHARE_TYPE_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            iwxapi.sendReq(req);
        }
    }

    /**
     * 分享到新浪微博
     */
    private void doShareToSina() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        TextObject textObject = new TextObject();
        // Weibo gets plain text only, with app_url inserted into the same format string used for
        // the WeChat description.
        textObject.text = String.format(getString(R.string.share_default_text),getString(R.string.app_url));
        weiboMessage.textObject = textObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        //用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", Constants.SINA_REDIRECT_URL, Constants.SINA_SCOPE);
        Oauth2AccessToken accessToken = SinaTokenHelper.readAccessToken(this.getApplicationContext());
        // With no saved token an empty string is passed, along with the AuthInfo built above from
        // the redirect URL and scope in Constants.
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        mWeiboShareAPI.sendRequest(this, request, authInfo, token,
                new WeiboAuthListener() {
                    @Override
                    public void onWeiboException(WeiboException e) {
                        JLog.d(TAG, getString(R.string.share_failed));
                        ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.share_failed));
                    }

                    @Override
                    public void onComplete(Bundle bundle) {
                        JLog.d(TAG, getString(R.string.share_success));
                        // A successful callback carries a token bundle; it is parsed and saved so
                        // later shares pick it up through readAccessToken.
                        Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                        SinaTokenHelper.writeAccessToken(getApplicationContext(), newToken);
                        ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.share_success));
                    }

                    @Override
                    public void onCancel() {
                        JLog.d(TAG, getString(R.string.share_canceled));
                        ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.share_canceled));
                    }
                });
    }

    private String buildTransaction(final String type) {
        // A null type yields just the millisecond count; otherwise the type is put in front of it,
        // for example "webpage" followed by the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
