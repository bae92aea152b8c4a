/* Stand-in for the Weibo SDK, which no registry serves: acts as the installed Weibo client whose user agrees. */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {
    private final Activity activity;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
    }

    /**
     * The user agrees: the device's Weibo account (a uid generated once and kept) and a new token,
     * which names that uid before its dot, come back to the listener on the main thread.
     */
    public void authorize(final WeiboAuthListener listener) {
        SharedPreferences client = activity.getSharedPreferences("standin_weibo_client", Context.MODE_PRIVATE);
        String uid = client.getString("uid", String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000L)));
        client.edit().putString("uid", uid).commit();
        final Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token", uid + "." + UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", "86400");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /** The stand-in answers authorize() itself, so no activity result is meant for it. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
