/*
 * likePhoto sends a user who is not logged in to the login screen. Otherwise it reads the photo's
 * current liked state from PhotoLoveSPUtil, logs an analytics event, and on a pool thread asks
 * MineBiz to add or remove the favourite. The outcome is posted back to the UI thread through the
 * given view. There liked updates the local record, the heart icon and a toast, and posts an event
 * with the count change.
 */
package com.android.jiajuol.commonlib.pages;

import android.content.Context;
import android.content.Intent;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.biz.MineBiz;
import android.decorate.gallery.jiajuol.com.pages.mine.login.LoginActivity;
import android.decorate.gallery.jiajuol.com.pages.views.ToastView;
import android.decorate.gallery.jiajuol.com.util.LoginUtil;
import android.decorate.gallery.jiajuol.com.util.PhotoLoveSPUtil;
import android.decorate.gallery.jiajuol.com.util.ThreadPool;
import android.view.View;
import android.widget.ImageView;

import com.android.jiajuol.commonlib.callbacks.AddFavNumGalleryEvent;
import com.jiajuol.analyticslib.AnalyzeAgent;
import com.jiajuol.analyticslib.bean.AnalyEventMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Likes or unlikes a photo from a list: login first, then the favourite through MineBiz and
 * PhotoLoveSPUtil, the heart (iv_like) in the tapped view, and an AddFavNumGalleryEvent for the
 * lists that show the count.
 */
public class ImageLikeHelp {
    private final Context context;
    private final View view;
    private final String pageId;

    public ImageLikeHelp(Context context, View view, String pageId) {
        this.context = context;
        this.view = view;
        this.pageId = pageId;
    }

    public void likePhoto(final String photoId, String label) {
        if (!LoginUtil.isUserLogin(context)) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        // This state is read once, before the request, and decides both the server call and every
        // later step in liked.
        final boolean loved = PhotoLoveSPUtil.isPhotoLoved(context, photoId);
        AnalyEventMap events = new AnalyEventMap();
        events.put("id", photoId);
        events.put("label", label);
        // The event name reflects the action about to be tried, not its outcome, and is sent
        // before the server answers.
        AnalyzeAgent.getInstance().onCustomEvent(loved ? "unlike_photo" : "like_photo", pageId, events);
        ThreadPool.getMultipleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                MineBiz mineBiz = MineBiz.getInstance(context.getApplicationContext());
                // The biz call runs on this pool thread; its boolean result decides which branch
                // liked takes.
                final boolean done = loved ? mineBiz.removeFavouritePhoto(photoId) : mineBiz.addFavouritePhoto(photoId);
                // view.post moves liked back to the UI thread, which its view and toast calls
                // need.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        liked(photoId, loved, done);
                    }
                });
            }
        });
    }

    private void liked(String photoId, boolean wasLoved, boolean done) {
        // On failure the local record, icon and counts stay unchanged.
        if (!done) {
            ToastView.showAutoDismiss(context, context.getString(R.string.remove_love_photo_failed));
            return;
        }
        if (wasLoved) {
            PhotoLoveSPUtil.removeOnePhoto(context, photoId);
        } else {
            PhotoLoveSPUtil.putOnePhoto(context, photoId);
        }
        // The heart is looked up inside the view passed to the constructor; if that view has no
        // iv_like, only the icon update is skipped.
        ImageView heart = (ImageView) view.findViewById(R.id.iv_like);
        if (heart != null) {
            heart.setImageResource(wasLoved ? R.mipmap.icon_collect_no : R.mipmap.icon_collect_yes);
        }
        ToastView.showAutoDismiss(context, context.getString(wasLoved ? R.string.remove_love_photo_success : R.string.add_love_photo_success));
        // Example: unliking a liked photo posts status -1, so list subscribers lower its count by
        // one.
        EventBus.getDefault().post(new AddFavNumGalleryEvent(photoId, wasLoved ? -1 : 1));
    }
}
