/*
 * Full-screen viewer that pages through a photo list handed over via ImageViewSPUtil rather than
 * the Intent, starting at the CURRENT_POSITION extra. Page changes and onResume refresh the
 * caption, subject, index and favourite icon from the current photo. Favouriting runs the MineBiz
 * request on the thread pool, then the nested Handler passes the result to likeFinished, which
 * updates PhotoLoveSPUtil, shows a toast and posts AddFavNumGalleryEvent. onGestureImageViewClick
 * toggles header and footer together.
 */
package android.decorate.gallery.jiajuol.com.pages;

import android.app.Activity;
import android.content.Intent;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.biz.MineBiz;
import android.decorate.gallery.jiajuol.com.biz.dtos.Photo;
import android.decorate.gallery.jiajuol.com.pages.adapter.PhotoViewAdapter;
import android.decorate.gallery.jiajuol.com.pages.mine.login.LoginActivity;
import android.decorate.gallery.jiajuol.com.pages.share.ShareActivity;
import android.decorate.gallery.jiajuol.com.pages.views.ToastView;
import android.decorate.gallery.jiajuol.com.util.Constants;
import android.decorate.gallery.jiajuol.com.util.ImageViewSPUtil;
import android.decorate.gallery.jiajuol.com.util.LoginUtil;
import android.decorate.gallery.jiajuol.com.util.PhotoLoveSPUtil;
import android.decorate.gallery.jiajuol.com.util.ThreadPool;
import android.decorate.gallery.jiajuol.com.util.WeakReferenceHandler;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jiajuol.commonlib.callbacks.AddFavNumGalleryEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 大图浏览：从 ImageViewSPUtil 取出列表，从 current_position 开始左右滑动；
 * 点击图片显示或隐藏页眉页脚，页眉可收藏、分享当前图片
 */
public class ImageViewActivity extends BaseActivity {
    /**
     * Message codes telling likeFinished whether the worker added or removed the favourite.
     */
    private static final int LIKE = 0x31;
    private static final int UNLIKE = 0x32;

    private List<Photo> photos;
    private ViewPager viewPager;
    private View header;
    private View footer;
    private ImageView likeView;
    private TextView desView;
    private TextView subjectView;
    private TextView indexView;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        handler = new Handler(this);
        // Reads back the list that startActivity saved; a null result becomes an empty list so
        // getCurrentPhoto can return null instead of failing.
        photos = ImageViewSPUtil.getImageData(this);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        header = findViewById(R.id.image_header);
        footer = findViewById(R.id.image_footer);
        likeView = (ImageView) findViewById(R.id.image_like);
        desView = (TextView) findViewById(R.id.image_des);
        subjectView = (TextView) findViewById(R.id.image_subject);
        indexView = (TextView) findViewById(R.id.image_index);
        viewPager = (ViewPager) findViewById(R.id.image_viewpager);
        viewPager.setAdapter(new PhotoViewAdapter(getSupportFragmentManager(), this, photos));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPhotoInfo();
            }
        });
        // Jumps without animation; a missing extra opens the first photo.
        viewPager.setCurrentItem(getIntent().getIntExtra(Constants.CURRENT_POSITION, 0), false);
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLike();
            }
        });
        findViewById(R.id.image_like_users).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the list is empty.
                if (getCurrentPhoto() != null) {
                    startActivity(new Intent(ImageViewActivity.this, ShowFragmentActivity.class)
                            .putExtra("title", "收藏的人").putExtra("fragID", 0).putExtra("picID", getCurrentPhoto().getId()));
                }
            }
        });
        findViewById(R.id.image_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentPhoto() != null) {
                    ShareActivity.startActivity(ImageViewActivity.this, getCurrentPhoto().getBimgfile());
                }
            }
        });
    }

    /**
     * Opens the viewer on photos of the action= API lists, which carry photo_id, photo_img_m and
     * name where the viewer reads id, bimgfile and des.
     */
    public static void startActivity(Activity activity, List<Photo> photos, int position, String type, Map<String, String> params) {
        // Changes the caller's Photo objects in place, so the caller's list also gains id,
        // bimgfile and des.
        for (Photo photo : photos) {
            if (photo.getId() == null) {
                photo.setId(photo.getPhoto_id());
                photo.setBimgfile(photo.getPhoto_img_m());
                photo.setDes(photo.getName());
            }
        }
        // The list travels through ImageViewSPUtil while only the start position goes in the
        // Intent.
        ImageViewSPUtil.saveImageData(activity, photos);
        activity.startActivity(new Intent(activity, ImageViewActivity.class).putExtra(Constants.CURRENT_POSITION, position));
    }

    /**
     * Same as startActivity with the same arguments.
     */
    public static void launch(Activity activity, List<Photo> photos, int position, String type, Map<String, String> params) {
        startActivity(activity, photos, position, type, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到前台（包括刚打开时）都刷新页脚和收藏状态，登录回来后收藏状态可能变了
        showPhotoInfo();
    }

    private Photo getCurrentPhoto() {
        // The index comes from the pager, so it must match the list the adapter was built with.
        return photos.isEmpty() ? null : photos.get(viewPager.getCurrentItem());
    }

    private void showPhotoInfo() {
        Photo photo = getCurrentPhoto();
        if (photo != null) {
            desView.setText(photo.getDes());
            subjectView.setText(photo.getSubject_info());
            // One-based display, e.g. item 0 of 12 shows 1/12.
            indexView.setText((viewPager.getCurrentItem() + 1) + "/" + photos.size());
            // The icon reflects the locally stored favourite set, not the server.
            likeView.setImageResource(PhotoLoveSPUtil.isPhotoLoved(this, photo.getId()) ? R.mipmap.icon_collect_yes : R.mipmap.icon_collect_no);
        }
    }

    /**
     * 点击图片：显示或隐藏页眉页脚
     */
    public void onGestureImageViewClick() {
        // The header's state decides both views, so header and footer always switch together.
        int visibility = header.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        header.setVisibility(visibility);
        footer.setVisibility(visibility);
    }

    /**
     * 收藏或取消收藏当前图片，需要先登录
     */
    private void doLike() {
        final Photo photo = getCurrentPhoto();
        if (photo == null) {
            return;
        }
        // Without a login it opens the login screen and stops; onResume refreshes the icon on
        // return.
        if (!LoginUtil.isUserLogin(this)) {
            LoginActivity.startActivity(this);
            return;
        }
        // Read before the worker starts, so this one value decides both which request is sent and
        // which message code comes back.
        final boolean loved = PhotoLoveSPUtil.isPhotoLoved(this, photo.getId());
        ThreadPool.getMultipleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                MineBiz mineBiz = MineBiz.getInstance(getApplicationContext());
                boolean done = loved ? mineBiz.removeFavouritePhoto(photo.getId()) : mineBiz.addFavouritePhoto(photo.getId());
                // arg1 carries success as 1 or 0 and obj carries the photo id, because the current
                // page may change before the reply is handled.
                handler.obtainMessage(loved ? UNLIKE : LIKE, done ? 1 : 0, 0, photo.getId()).sendToTarget();
            }
        });
    }

    private void likeFinished(int what, boolean done, String photoId) {
        if (!done) {
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.remove_love_photo_failed));
        } else if (what == LIKE) {
            // The local favourite set changes only on success; the +1 or -1 event lets other
            // screens adjust their counts.
            PhotoLoveSPUtil.putOnePhoto(getApplicationContext(), photoId);
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.add_love_photo_success));
            EventBus.getDefault().post(new AddFavNumGalleryEvent(photoId, 1));
        } else {
            PhotoLoveSPUtil.removeOnePhoto(getApplicationContext(), photoId);
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.remove_love_photo_success));
            EventBus.getDefault().post(new AddFavNumGalleryEvent(photoId, -1));
        }
        // Refreshes the icon and footer for whichever page is current now.
        showPhotoInfo();
    }

    /**
     * Static nested class, so it holds no implicit reference to the activity; it forwards each
     * message to likeFinished.
     */
    private static class Handler extends WeakReferenceHandler<ImageViewActivity> {

        public Handler(ImageViewActivity reference) {
            super(reference);
        }

        @Override
        protected void handleMessage(ImageViewActivity reference, Message msg) {
            // arg1 == 1 turns the worker's success flag back into a boolean.
            reference.likeFinished(msg.what, msg.arg1 == 1, (String) msg.obj);
        }
    }
}
