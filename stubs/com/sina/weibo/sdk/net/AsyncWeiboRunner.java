/* Stand-in for the Weibo SDK, which no registry serves: acts as the installed Weibo client whose user agrees. */
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {

    public AsyncWeiboRunner(Context context) {
    }

    /** There is no Weibo open API here: every request reports an error on the main thread. */
    public void requestAsync(final String url, WeiboParameters params, String httpMethod, final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("no Weibo open API here: " + url));
            }
        });
    }
}
