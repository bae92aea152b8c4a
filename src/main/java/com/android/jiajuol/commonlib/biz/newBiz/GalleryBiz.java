/*
 * Each public method passes the caller's parameters and a TypeReference to request. request builds
 * a RequestParams query, fetches getURL() plus that query on an RxJava io thread, throws on a
 * blank answer, and parses the text with fastjson into the given type. The subscriber then gets
 * onNext and onCompleted, or onError, on the main thread through MAIN_THREAD.
 */
package com.android.jiajuol.commonlib.biz.newBiz;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.biz.BaseBiz;
import android.decorate.gallery.jiajuol.com.biz.RequestParams;
import android.decorate.gallery.jiajuol.com.biz.dtos.Photo;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.jiajuol.commonlib.biz.dtos.BaseListResponseData;
import com.android.jiajuol.commonlib.biz.dtos.BaseResponse;
import com.android.jiajuol.commonlib.biz.dtos.LikeUserList;

import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Client of the action= API: each call is sent off the main thread and its parsed answer is
 * delivered to the subscriber on the main thread; a blank answer is an error.
 */
public class GalleryBiz extends BaseBiz {
    /**
     * Wraps a main-looper Handler as an Executor so that Schedulers.from can deliver to the
     * Android main thread; posted tasks run in order after work already queued there.
     */
    private static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    public GalleryBiz(Context context) {
        super(context);
    }

    /** 最新收藏的图片 */
    public void getPhotoFavoriteList(Map<String, String> params, Subscriber<BaseResponse<BaseListResponseData<Photo>>> subscriber) {
        // The anonymous TypeReference subclass keeps the full generic type, so list items are
        // parsed as Photo rather than as plain maps.
        request(params, new TypeReference<BaseResponse<BaseListResponseData<Photo>>>() {
        }, subscriber);
    }

    /** 收藏了一张图片的用户 */
    public void getPhotoUserList(Map<String, String> params, Subscriber<BaseResponse<BaseListResponseData<LikeUserList>>> subscriber) {
        request(params, new TypeReference<BaseResponse<BaseListResponseData<LikeUserList>>>() {
        }, subscriber);
    }

    /** 一个用户收藏的图片 */
    public void getGalleryLibraryPhotos(Map<String, String> params, Subscriber<BaseResponse<BaseListResponseData<Photo>>> subscriber) {
        request(params, new TypeReference<BaseResponse<BaseListResponseData<Photo>>>() {
        }, subscriber);
    }

    protected <T> void request(Map<String, String> params, final TypeReference<T> type, Subscriber<? super T> subscriber) {
        final RequestParams query = new RequestParams();
        query.putAll(params);
        // fromCallable defers the fetch until subscribe, and any exception thrown in call,
        // including the IOException below, reaches the subscriber's onError.
        Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                String result = fetchResource(getURL() + query.toString());
                // isBlank treats a null, empty or whitespace-only answer the same way.
                if (StringUtils.isBlank(result)) {
                    throw new IOException("no answer from the server");
                }
                return JSON.parseObject(result, type);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.from(MAIN_THREAD)).subscribe(subscriber);
    }
}
