/*
 * Walks ImageViewActivity through one set of three 小户型 search results saved with ImageViewSPUtil,
 * opening at current_position 1. The test checks the index and captions while paging, and that
 * tapping the photo toggles the header and footer. It likes and unlikes the shown photo after a
 * forced login, then checks the intents for the likers list and for sharing. Likes are confirmed
 * through PhotoLoveSPUtil and the latest toast, since they land after the click returns.
 */
package android.decorate.gallery.jiajuol.com.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.StandIn;
import android.decorate.gallery.jiajuol.com.biz.GalleryBiz;
import android.decorate.gallery.jiajuol.com.biz.RequestParams;
import android.decorate.gallery.jiajuol.com.pages.adapter.PhotoViewAdapter;
import android.decorate.gallery.jiajuol.com.pages.mine.login.LoginActivity;
import android.decorate.gallery.jiajuol.com.pages.share.ShareActivity;
import android.decorate.gallery.jiajuol.com.util.ImageViewSPUtil;
import android.decorate.gallery.jiajuol.com.util.PhotoLoveSPUtil;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the text of the TextView with the given id as a String.
     */
    private String text(ImageViewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTappedPhotoSwipesTogglesLikesAndShares() throws Exception {
        StandIn.start();
        RequestParams params = new RequestParams();
        params.put("act", "search_photo");
        params.put("keyword", "小户型");
        ImageViewSPUtil.saveImageData(context, GalleryBiz.getInstance(context).getSearchResults(params));
        // current_position is zero-based: position 1 reads 2/3, that is position plus one over the
        // three saved photos.
        ActivityController<ImageViewActivity> controller = Robolectric.buildActivity(ImageViewActivity.class,
                new Intent(context, ImageViewActivity.class).putExtra("current_position", 1)).setup();
        final ImageViewActivity activity = controller.get();
        assertEquals("2/3", text(activity, R.id.image_index));
        assertEquals("干湿分离的小户型卫生间", text(activity, R.id.image_des));

        // Moving the pager to item 2 updates the index and subject text at once, with no looper
        // idle.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.image_viewpager);
        pager.setCurrentItem(2);
        assertEquals("3/3", text(activity, R.id.image_index));
        assertEquals("北欧小户型", text(activity, R.id.image_subject));

        // Idling the main looper lets the pager's current fragment create its view before the
        // photo view is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View photo = ((PhotoViewAdapter) pager.getAdapter()).getCurrentFragment().getView().findViewById(R.id.photo_view);
        // One tap on the photo hides both header and footer, and a second tap shows them again.
        photo.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.image_header).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.image_footer).getVisibility());
        photo.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_footer).getVisibility());

        // While logged out, the like button opens LoginActivity. After a new user logs in and the
        // activity passes through pause and resume, each click toggles photo 10, the one on page
        // 3. The test waits on the loved flag before reading the toast.
        activity.findViewById(R.id.image_like).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        StandIn.newLoggedInUser(context);
        controller.pause().resume();
        activity.findViewById(R.id.image_like).performClick();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PhotoLoveSPUtil.isPhotoLoved(context, "10");
            }
        });
        assertEquals(activity.getString(R.string.add_love_photo_success), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.image_like).performClick();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !PhotoLoveSPUtil.isPhotoLoved(context, "10");
            }
        });
        assertEquals(activity.getString(R.string.remove_love_photo_success), ShadowToast.getTextOfLatestToast());

        // The likers button opens ShowFragmentActivity for photo 10 with fragID 0; the default of
        // -1 makes a missing extra fail the check.
        activity.findViewById(R.id.image_like_users).performClick();
        Intent likers = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowFragmentActivity.class.getName(), likers.getComponent().getClassName());
        assertEquals("10", likers.getStringExtra("picID"));
        assertEquals(0, likers.getIntExtra("fragID", -1));

        // Sharing starts ShareActivity with the photo's image URL and leaves the viewer running.
        activity.findViewById(R.id.image_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra(ShareActivity.IMAGE_URL).endsWith("/img/photo/10_b.png"));
        assertFalse(activity.isFinishing());
    }
}
