/*
 * Shows a share sheet for one image address taken from the launching intent. A tap sends the image
 * to Weibo, WeChat chat or Moments, QQ or Qzone, or saves it. onClick checks the network and opens
 * a loading dialog, which the chosen path later dismisses. Weibo, WeChat and save download the
 * image into the external cache directory and act in the download callbacks. QQ passes the address
 * itself. Weibo results come back through onNewIntent into onResponse, and QQ and Weibo-auth
 * results come back through inline listeners.
 */
package android.decorate.gallery.jiajuol.com.pages.share;

import android.app.Activity;
import android.content.Intent;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.biz.DownloadBiz;
import android.decorate.gallery.jiajuol.com.biz.callbacks.FileDownloadCallback;
import android.decorate.gallery.jiajuol.com.pages.views.ToastView;
import android.decorate.gallery.jiajuol.com.util.ActivityUtil;
import android.decorate.gallery.jiajuol.com.util.Constants;
import android.decorate.gallery.jiajuol.com.util.JLog;
import android.decorate.gallery.jiajuol.com.util.NetWorkUtil;
import android.decorate.gallery.jiajuol.com.util.ProgressDialogUtil;
import android.decorate.gallery.jiajuol.com.util.SinaTokenHelper;
import android.decorate.gallery.jiajuol.com.util.Util;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.sina.weibo.sdk.api.ImageObject;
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
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

/**
 * @ClassName ShareActivity
 */
public class ShareActivity extends Activity implements View.OnClickListener, IWeiboHandler.Response {

    private static final String TAG = ShareActivity.class.getSimpleName();
    /**
     * Intent extra key for the image address: startActivity writes it and initParams reads it back
     * into imageUrl.
     */
    public static final String IMAGE_URL = "url";
    /**
     * Suffix for downloaded files, which are named after the current time in milliseconds, so time
     * 1234 gives 1234.jpg in the cache directory.
     */
    private static final String IMAGE_FORMAT = ".jpg";
    //QQ分享编号
    private static final int SHARE_TYPE_QQ = 0;
    //Qzone分享编号
    private static final int SHARE_TYPE_QZone = 1;
    //微信好友分享编号
    private static final int SHARE_TYPE_SESSION = 4;
    //微信朋友圈分享编号
    private static final int SHARE_TYPE_TIMELINE = 3;
    /**
     * Passed as both width and height to Util.extractThumbNail when building the WeChat thumbnail.
     */
    private static final int THUMB_SIZE = 120;

    private ImageButton mSinaBtn;
    private ImageButton mWexinBtn;
    private ImageButton weChatMomentBtn;
    private ImageButton mQqBtn;
    private ImageButton mQqZoneBtn;
    private ImageButton saveBtn;
    private Button mCancleBtn;
    private String mResTitle;
    /**
     * 微信分享API对象
     */
    private IWXAPI iwxapi;
    private Tencent mQQTencentApi;
    private IWeiboShareAPI mWeiboShareAPI;
    /**
     * Null when the launching intent lacks the extra. Weibo and save reject a blank value; QQ and
     * WeChat use it as it is.
     */
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The SDK handles and imageUrl are set before the buttons get listeners, so no tap can run
        // before they exist.
        initParams();
        initView();
        initEvent();
    }

    /**
     * 处理新intent
     * 微博
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo delivers its share result by relaunching this activity with a new intent, and the
        // SDK reads it and calls back onResponse on this activity.
        mWeiboShareAPI.handleWeiboResponse(intent, ShareActivity.this);
    }

    private void initParams() {
        // Built from the application context; shareToQQ later receives the activity itself.
        mQQTencentApi = Tencent.createInstance(Constants.QQ_APP_ID,
                this.getApplicationContext());
        iwxapi = WXAPIFactory.createWXAPI(this, Constants.WECHAT_APP_ID, true);
        // Registers the WeChat app id before any sendReq in doShareToWechat.
        iwxapi.registerApp(Constants.WECHAT_APP_ID);

        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();
        mResTitle = this.getApplicationContext().getResources().getString(R.string.share_title);
        if (getIntent() != null) {
            imageUrl = getIntent().getStringExtra(IMAGE_URL);
        }
        JLog.v(TAG, "imageUrl = " + imageUrl);
    }

    /**
     * Static launcher and the only shown place that fills the IMAGE_URL extra.
     */
    public static void startActivity(Activity activity, String imageUrl) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra(IMAGE_URL, imageUrl);
        activity.startActivity(intent);
    }

    protected void initView() {
        mSinaBtn = (ImageButton) findViewById(R.id.sinaBtn);
        mWexinBtn = (ImageButton) findViewById(R.id.wexinBtn);
        weChatMomentBtn = (ImageButton) findViewById(R.id.weChatMomentBtn);
        mQqBtn = (ImageButton) findViewById(R.id.qqBtn);
        mQqZoneBtn = (ImageButton) findViewById(R.id.qqZoneBtn);
        saveBtn = (ImageButton) findViewById(R.id.saveBtn);
        mCancleBtn = (Button) findViewById(R.id.cancleBtn);
    }

    protected void initEvent() {
        mSinaBtn.setOnClickListener(this);
        mWexinBtn.setOnClickListener(this);
        weChatMomentBtn.setOnClickListener(this);
        mQqBtn.setOnClickListener(this);
        mQqZoneBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        // Cancel goes straight to finish() and bypasses onClick, so it needs no network and opens
        // no dialog.
        mCancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Checked before any branch: an offline tap only shows a toast and never opens the dialog.
        if (NetWorkUtil.isNetworkAvailable(getApplicationContext())) {
            // The chosen path closes this dialog, either at once on an early exit or in its async
            // callback.
            ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
            // Chat and Moments both log share_weixin, and QQ and Qzone both log share_qq. Save
            // logs no event.
            switch (v.getId()) {
                //微信
                case R.id.wexinBtn:
                    MobclickAgent.onEvent(this, "share_weixin");
                    doShareToWechat(SHARE_TYPE_SESSION);
                    break;
                case R.id.qqBtn:
                    MobclickAgent.onEvent(this, "share_qq");
                    doShareToQQAndQZone(SHARE_TYPE_QQ);
                    break;
                case R.id.sinaBtn:
                    MobclickAgent.onEvent(this, "share_weibo");
                    doShareToSina();
                    break;
                case R.id.weChatMomentBtn:
                    MobclickAgent.onEvent(this, "share_weixin");
                    doShareToWechat(SHARE_TYPE_TIMELINE);
                    break;
                case R.id.qqZoneBtn:
                    MobclickAgent.onEvent(this, "share_qq");
                    doShareToQQAndQZone(SHARE_TYPE_QZone);
                    break;
                case R.id.saveBtn:
                    saveImage();
                    break;
                default:
                    break;
            }
        } else {
            ToastView.showAutoDismiss(getApplicationContext(),getResources().getString(R.string.share_no_net));
        }
    }

    /**
     * android分享到新浪微博
     */
    private void doShareToSina() {
        // Blank covers null, empty and whitespace-only, so such an address is rejected before any
        // download starts.
        if (StringUtils.isBlank(imageUrl)) {
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.save_image_false));
            ProgressDialogUtil.dismissLoadingDialog();
        } else {
            JLog.d(TAG, "save Image url: " + imageUrl);
            // Unique per millisecond. For example, millisecond 1234 gives <external
            // cache>/1234.jpg.
            final File target = new File(getExternalCacheDir().getAbsolutePath()
                    + File.separator + System.currentTimeMillis()
                            + IMAGE_FORMAT);
            // Both callbacks post to the UI thread before touching the dialog or building the
            // Weibo request.
            DownloadBiz.getInstance(getApplication()).downloadFileToChache(imageUrl, target, new FileDownloadCallback() {
                @Override
                public void onDone() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Closed as soon as the file is ready. From here on, the Weibo outcome
                            // is shown only by toasts in the listener below.
                            ProgressDialogUtil.dismissLoadingDialog();

                            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                            TextObject textObject = new TextObject();
                            // share_default_text is a format string that receives app_url as its
                            // single argument.
                            textObject.text = String.format(getString(R.string.share_default_text),
                                    getString(R.string.app_url));
                            weiboMessage.textObject = textObject;

                            ImageObject imageObject = new ImageObject();
                            // Weibo gets the local file path rather than the remote address, which
                            // is why the image is downloaded first.
                            imageObject.imagePath = target.getAbsolutePath();
                            weiboMessage.imageObject = imageObject;

                            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                            // Millisecond timestamp as the transaction id. It differs per request
                            // unless two are built in the same millisecond.
                            request.transaction = String.valueOf(System.currentTimeMillis());
                            request.multiMessage = weiboMessage;

                            AuthInfo authInfo = new AuthInfo(ShareActivity.this, "YOUR_WEIBO_APP_KEY", "http://www.gallery-app.example/",
                                    Constants.SINA_SCOPE);
                            Oauth2AccessToken accessToken = SinaTokenHelper.readAccessToken(getApplicationContext());
                            // With no saved token the request goes out with an empty string
                            // instead of null.
                            String token = "";
                            if (accessToken != null) {
                                token =  accessToken.getToken();
                            }
                            mWeiboShareAPI.sendRequest(ShareActivity.this, request, authInfo, token, new WeiboAuthListener() {
                                @Override
                                public void onWeiboException(WeiboException e) {
                                    JLog.d(TAG, getString(R.string.share_failed));
                                    ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.share_failed));
                                }

                                @Override
                                public void onComplete(Bundle bundle) {
                                    JLog.d(TAG, getString(R.string.share_success));
                                    // Saving the token returned here lets the next share pick it
                                    // up through SinaTokenHelper.readAccessToken.
                                    Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                                    SinaTokenHelper.writeAccessToken(getApplicationContext(),newToken);
                                    ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.share_success));
                                }

                                @Override
                                public void onCancel() {
                                    JLog.d(TAG, getString(R.string.share_canceled));
                                    ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.share_canceled));
                                }
                            });
                        }
                    });
                }

                @Override
                public void onFailure() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JLog.d(TAG, getString(R.string.share_access_image_failed));
                            ProgressDialogUtil.dismissLoadingDialog();
                            ToastView.showAutoDismiss(getApplicationContext(),
                                    getString(R.string.share_access_image_failed));
                        }
                    });
                }
            });
        }

    }

    private void doShareToQQAndQZone(int qqShareType) {
        //判断是否安装Qq
        Boolean isQQInstalled = ActivityUtil.isAppInstalled(getApplicationContext(), "com.tencent.mobileqq");
        if (!isQQInstalled) {
            ProgressDialogUtil.dismissLoadingDialog();
            ToastView.showAutoDismiss(getApplicationContext(),getString(R.string.qq_not_installed_tip));
        } else {
            // The bundle is final so the posted Runnable below can read it.
            final Bundle params = new Bundle();
            params.putString("title", getString(R.string.app_name));
            params.putString("targetUrl", getString(R.string.app_url));
            params.putString("summary", String.format(getString(R.string.mine_share_apk_des),
                    getString(R.string.app_url)));
            // The remote address goes to QQ unchanged; nothing is downloaded on this path.
            params.putString("imageUrl", imageUrl);
            params.putString("appName",  getString(R.string.app_name));
            params.putInt("req_type", 1);
            // Carries SHARE_TYPE_QQ or SHARE_TYPE_QZone, whichever onClick passed in.
            params.putInt("cflag", qqShareType);
            // Posted to the SDK's main-thread handler, so shareToQQ runs there.
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // With no Tencent instance nothing is shared, but the sheet still closes
                    // below.
                    if (mQQTencentApi != null) {
                        mQQTencentApi.shareToQQ(ShareActivity.this, params, new IUiListener(){

                            @Override
                            public void onCancel() {
                                JLog.d(TAG, getString(R.string.share_canceled));
                                ProgressDialogUtil.dismissLoadingDialog();
                                ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.share_canceled));
                            }

                            @Override
                            public void onError(UiError uiError) {
                                JLog.d(TAG, getString(R.string.share_failed));
                                ProgressDialogUtil.dismissLoadingDialog();
                                ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.share_failed));
                            }

                            @Override
                            public void onComplete(Object response) {
                                JLog.d(TAG, getString(R.string.share_success));
                                ProgressDialogUtil.dismissLoadingDialog();
                                ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.share_success));
                            }
                        });
                    }
                    // Runs right after shareToQQ is called, not after its callbacks, so the sheet
                    // closes while QQ takes over.
                    finish();
                }
            });
        }
    }

    /**
     * android分享到微信
     */
    private void doShareToWechat(final int shareType) {
        //判断是否安装微信
        if (!iwxapi.isWXAppInstalled()) {
            // Without WeChat, no download starts and the dialog opened by onClick is closed here.
            ProgressDialogUtil.dismissLoadingDialog();
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.wechat_not_installed_tip));
        } else {
            final File target = new File(getExternalCacheDir().getAbsolutePath()
                    + File.separator + System.currentTimeMillis()
                            + IMAGE_FORMAT);
            // The download serves only the thumbnail; the message itself is a webpage link to
            // app_url.
            DownloadBiz.getInstance(getApplication()).downloadFileToChache(imageUrl, target, new FileDownloadCallback() {
                @Override
                public void onDone() {
                    ProgressDialogUtil.dismissLoadingDialog();
                    // The sheet closes before the request is built. The remaining steps read only
                    // resources, target and iwxapi.
                    finish();
                    WXWebpageObject webpageDec = new WXWebpageObject();
                    webpageDec.webpageUrl = getResources().getString(R.string.app_url);
                    WXMediaMessage msg = new WXMediaMessage(webpageDec);
                    msg.title = getString(R.string.app_name);
                    msg.description = String.format(getString(R.string.share_default_text),
                            getString(R.string.app_url));
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // Gives an id such as "webpage1234" from buildTransaction.
                    req.transaction = buildTransaction("webpage");

                    //缩略图
                    Bitmap thumbBmp = Util.extractThumbNail(target
                            .getAbsolutePath(), THUMB_SIZE, THUMB_SIZE, true);
                    // The thumbnail bitmap is turned into the byte array WeChat carries as
                    // thumbData.
                    msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                    req.message = msg;

                    // Only SHARE_TYPE_TIMELINE picks Moments. Any other value, SHARE_TYPE_SESSION
                    // included, goes to a chat.
                    if (shareType == SHARE_TYPE_TIMELINE) {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    }
                    iwxapi.sendReq(req);
                }

                @Override
                public void onFailure() {
                    // The download calls back on its own thread; the toast needs the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtil.dismissLoadingDialog();
                            ToastView.showAutoDismiss(getApplicationContext(),
                                    getString(R.string.share_access_image_failed));
                        }
                    });
                }
            });
        }
    }

    /**
     * android保存图片至本地
     */
    private void saveImage() {

        // The network is checked again here even though onClick already checked it. When either
        // check fails, no download starts and the dialog onClick opened is closed.
        if (!NetWorkUtil.isNetworkAvailable(getApplicationContext())) {
            ProgressDialogUtil.dismissLoadingDialog();
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.no_network_usable));
        } else if (StringUtils.isBlank(imageUrl)) {
            ProgressDialogUtil.dismissLoadingDialog();
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.save_image_false));
        } else {
            JLog.d(TAG, "save Image url: " + imageUrl);
            // Named by the current millisecond like the share downloads, in the same external
            // cache directory.
            File target = new File(getExternalCacheDir().getAbsolutePath()
                    + File.separator + System.currentTimeMillis()
                    + IMAGE_FORMAT);
            // Uses downloadFile, not the downloadFileToChache call the share paths use.
            DownloadBiz.getInstance(getApplication()).downloadFile(imageUrl, target, new FileDownloadCallback() {
                @Override
                public void onDone() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtil.dismissLoadingDialog();
                            // Success closes the sheet, while failure below keeps it open so
                            // another target can be picked.
                            finish();
                            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.save_image_success));
                        }
                    });
                }

                @Override
                public void onFailure() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtil.dismissLoadingDialog();
                            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.save_image_false));
                        }
                    });
                }
            });
        }
    }

    /**
     * Prefixes the millisecond clock with type. For example, "webpage" at millisecond 1234 gives
     * "webpage1234", and null gives just "1234".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // 0: 成功, 1: 取消, 2: 失败
        switch (baseResponse.errCode) {
            case 0:
                ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.share_success));
                break;
            case 1:
                ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.share_canceled));
                break;
            case 2:
                ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.share_failed));
                break;
            // Any other code shows no toast.
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Starts page and session timing for analytics. onPause ends both in the same order.
        MobclickAgent.onPageStart("ShareActivity");
        //统计时长
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShareActivity");
        MobclickAgent.onPause(this);
    }
}
