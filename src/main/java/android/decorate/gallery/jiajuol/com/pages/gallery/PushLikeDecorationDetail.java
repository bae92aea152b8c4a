/*
 * Toggles the current user's favourite on a subject. A multi-thread pool worker checks the local
 * record in SubjectLoveSPUtil and calls MineBiz to add the favourite if it is absent or remove it
 * if it is present. The result is handed to the UI thread, where the local record changes only on
 * success, a toast reports the outcome, and the caller's resetLoveImage runs in every case. The
 * result field carries the answer from the worker to the UI-thread runnable.
 */
package android.decorate.gallery.jiajuol.com.pages.gallery;

import android.app.Activity;
import android.content.Context;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.biz.MineBiz;
import android.decorate.gallery.jiajuol.com.biz.callbacks.DoLikeInterface;
import android.decorate.gallery.jiajuol.com.pages.views.ToastView;
import android.decorate.gallery.jiajuol.com.util.SubjectLoveSPUtil;
import android.decorate.gallery.jiajuol.com.util.ThreadPool;

/**
 * @class description 封装点赞方法
 */
public class PushLikeDecorationDetail {

    /**
     * Written by the worker and read by the runnable it posts with runOnUiThread.
     */
    Boolean result;

    /**
     * 点赞方法
     *
     * @param activity 调用页面
     * @param subjectId  点赞案列的id
     */
    public void doLikeSubject(final Activity activity, final String subjectId, final DoLikeInterface doLikeInterface) {
        ThreadPool.getMultipleThreadPool().execute(new Runnable() {
            public void run() {
                // The direction of the toggle is chosen from the locally stored record, not by
                // asking the server.
                if (!SubjectLoveSPUtil.isSubjectLoved(activity, subjectId)) {
                    result = MineBiz.getInstance(activity).addFavouriteSubject(subjectId);
                    // 在UI线程执行操作
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            processAddLoveSubjectResult(result, doLikeInterface, activity, subjectId);
                        }
                    });
                } else {
                    result = MineBiz.getInstance(activity).removeFavouriteSubject(subjectId);
                    // 在UI线程执行操作
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            processRemoveLoveSubjectResult(result, doLikeInterface, activity, subjectId);
                        }
                    });
                }
            }
        });
    }

    /**
     * 移除一个攻略的异步返回结果的处理方法
     */
    public void processRemoveLoveSubjectResult(Boolean result, DoLikeInterface doLikeInterface, Context context, String subjectId) {
        if (result) {
            // The local record is changed only when the server reports success, so the next toggle
            // goes by the confirmed state.
            SubjectLoveSPUtil.removeOneSubject(context, subjectId);
            ToastView.showAutoDismiss(context, context.getResources().getString(R.string.remove_love_photo_success));
        } else {
            ToastView.showAutoDismiss(context, context.getResources().getString(R.string.remove_love_photo_failed));
        }
        // Called whether or not removal succeeded, so the caller can redraw its like icon from the
        // current record.
        doLikeInterface.resetLoveImage();
    }

    /**
     * 添加一个攻略的异步返回结果的处理方法
     */
    public void processAddLoveSubjectResult(Boolean result, DoLikeInterface doLikeInterface, Context context, String subjectId) {
        // On success the subject is added to the local record, so the next doLikeSubject call
        // removes it instead.
        if (result) {
            SubjectLoveSPUtil.putOneSubject(context, subjectId);
            ToastView.showAutoDismiss(context, context.getResources().getString(R.string.add_love_photo_success));
        } else {
            ToastView.showAutoDismiss(context, "收藏失败");
        }
        doLikeInterface.resetLoveImage();
    }
}
