/*
 * Adapts Tencent IUiListener callbacks to an ILoginListener: an error becomes onFailed and a
 * cancel becomes onCancled. Nothing is forwarded once cancel() has been called or when no listener
 * was given, and a completed response is ignored.
 */
package android.decorate.gallery.jiajuol.com.pages.share;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.biz.callbacks.ILoginListener;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * @ClassName BaseUIListener
 * @Description 腾讯分享登陆回调基类
 */
public class BaseUIListener implements IUiListener {

    private Context mContext;
    /**
     * Set only by cancel() and never cleared, so after that call this object forwards nothing for
     * the rest of its life.
     */
    private boolean mIsCaneled;
    private ILoginListener mListener;
    private String mScope;

    public BaseUIListener(Context context, ILoginListener callback) {
        mContext = context;
        mListener = callback;
    }

    public BaseUIListener(Context context, String scope) {
        mContext = context;
        mScope = scope;
    }

    public void cancel() {
        mIsCaneled = true;
    }

    @Override
    public void onComplete(Object response) {
        // A completed response reaches no listener even when not cancelled.
        if (mIsCaneled) {
            return;
        }
    }

    @Override
    public void onError(UiError e) {
        // The scope-only constructor has no listener; its callers handle the error and the cancel
        // themselves.
        if (mIsCaneled || mListener == null) {
            return;
        }
        mListener.onFailed();
    }

    @Override
    public void onCancel() {
        if (!mIsCaneled && mListener != null) {
            mListener.onCancled();
        }
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

}
