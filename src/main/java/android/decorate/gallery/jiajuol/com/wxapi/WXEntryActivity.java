/*
 * Receives the WeChat SDK's callbacks. onCreate and onNewIntent hand the launching intent to the
 * SDK, which then calls onResp. An auth response leaves its code (empty unless it succeeded) and a
 * flag in static fields of LoginActivity for that screen to pick up. Any other response shows a
 * share-result toast, and the activity finishes after each response.
 */
package android.decorate.gallery.jiajuol.com.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.pages.mine.login.LoginActivity;
import android.decorate.gallery.jiajuol.com.pages.views.ToastView;
import android.decorate.gallery.jiajuol.com.util.Constants;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信的回调：授权登录得到的 code 交给 LoginActivity，回到登录页时用它登录；分享的结果用 Toast 提示
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iwxapi = WXAPIFactory.createWXAPI(this, Constants.WECHAT_APP_ID, true);
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback when the activity instance is
        // reused.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // A denied or cancelled login still sets isWXLogin, with an empty code, so the login
            // screen sees a finished attempt even when no code came back.
            LoginActivity.WX_CODE = resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : "";
            LoginActivity.isWXLogin = true;
        } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.share_success));
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.share_canceled));
        } else {
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.share_failed));
        }
        // Reached on every branch, so this screen closes as soon as onResp has handled the answer.
        finish();
    }
}
