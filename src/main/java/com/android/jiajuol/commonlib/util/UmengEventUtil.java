/*
 * Forwards a named event and its context to the Umeng analytics agent, without extra attributes.
 */
package com.android.jiajuol.commonlib.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟事件统计
 */
public class UmengEventUtil {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
