/*
 * Sends action= calls about decoration cases through GalleryBiz.request, so the work runs off the
 * main thread and results come back on it.
 */
package com.android.jiajuol.commonlib.biz.newBiz;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.android.jiajuol.commonlib.biz.dtos.BaseResponse;

import java.util.Map;

import rx.Subscriber;

/**
 * Action= API calls about decoration cases and their adverts.
 */
public class DecorationCaseBiz extends GalleryBiz {

    public DecorationCaseBiz(Context context) {
        super(context);
    }

    /** 记录信息流广告的展示、点击 */
    public void sendRecordFlowAd(Map<String, String> params, Subscriber subscriber) {
        // With a raw BaseResponse, data has no declared type, so the subscriber receives it as
        // whatever the JSON parser builds.
        request(params, new TypeReference<BaseResponse>() {
        }, subscriber);
    }
}
