/*
 * Robolectric tests that drive whole screens, each test starting with StandIn.start() in setUp:
 * the favourites feed inside MainActivity, the list of users who liked a photo in two
 * ShowFragmentActivity hosts, another user's collection in OtherCollectionActivity, and that
 * screen's error page when the collection is empty. Data loads asynchronously, so the helpers
 * advance the main looper in 100 ms steps inside StandIn.waitUntil until the adapter holds enough
 * rows or a given toast shows. A RecyclerView has no rows until it is measured and laid out, so
 * row() does that before every tap. Started activities are read from the Robolectric shadow, and
 * two screens are recreated to check what the fragment manager restores.
 */
package android.decorate.gallery.jiajuol.com.pages.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.StandIn;
import android.decorate.gallery.jiajuol.com.biz.MineBiz;
import android.decorate.gallery.jiajuol.com.biz.dtos.Photo;
import android.decorate.gallery.jiajuol.com.pages.ImageViewActivity;
import android.decorate.gallery.jiajuol.com.pages.MainActivity;
import android.decorate.gallery.jiajuol.com.pages.mine.login.LoginActivity;
import android.decorate.gallery.jiajuol.com.util.LoginUtil;
import android.decorate.gallery.jiajuol.com.util.PhotoLoveSPUtil;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.jiajuol.commonlib.pages.SingleBigImageActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {
    /**
     * Application context, used for login state, the like store and intents; it outlives the
     * activities each test builds and recreates.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /** Lays the list out, so its rows exist to be tapped. */
    private static View row(RecyclerView list, int position) {
        // An exact 480 by 4000 pixel size makes every row the tests tap get laid out;
        // findViewHolderForAdapterPosition gives null for a position that has no laid-out row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Polls until the adapter holds at least rows items, running 100 ms of main-looper work before
     * each check so posted updates of the loaded data are applied, then returns the adapter.
     */
    private static BaseQuickAdapter<?, ?> waitForRows(final RecyclerView list, final int rows) throws Exception {
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() >= rows;
            }
        });
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /**
     * Waits until the latest toast text equals text; an earlier toast with the same text counts as
     * well, which is why the host loop resets ShadowToast before each pass.
     */
    private static void waitForToast(final String text) throws Exception {
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void feedShowsTheNewestFavouriteFirstAndPages() throws Exception {
        // Log in and favourite photo 7, so the feed's first row is this user's newest favourite
        // with the user's own nickname.
        String userId = StandIn.newLoggedInUser(context);
        String name = LoginUtil.getUserInfo(context).getUsername();
        assertTrue(MineBiz.getInstance(context).addFavouritePhoto("7"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The feed is the first fragment the main screen adds, and its title reads the feed
        // heading.
        CollectionFragment feed = (CollectionFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("动态", ((TextView) feed.getView().findViewById(R.id.head_title)).getText().toString());
        RecyclerView list = (RecyclerView) feed.getView().findViewById(R.id.gridview_library_photo);
        BaseQuickAdapter<?, ?> adapter = waitForRows(list, 2);
        Photo newest = (Photo) adapter.getData().get(0);
        assertEquals(name, newest.getUser_nickname());
        assertEquals("7", newest.getPhoto_id());
        // The like count is kept to compare after the refresh and after the unlike in the viewer.
        int likes = Integer.parseInt(newest.getPhoto_fav_nums());

        // A top refresh reloads the rows without changing the count; load-more then finds no next
        // page and shows the no-more-data toast.
        feed.onRefresh(SwipyRefreshLayoutDirection.TOP);
        waitForRows(list, 2);
        assertEquals(String.valueOf(likes), ((Photo) adapter.getData().get(0)).getPhoto_fav_nums());
        feed.onLoadMoreRequested();
        waitForToast(activity.getString(R.string.no_more_data));

        // Tapping the avatar opens the owner's collection, passing the user id under the extra key
        // useid.
        row(list, 0).findViewById(R.id.user_photo).performClick();
        Intent other = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherCollectionActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(userId, other.getStringExtra("useid"));
        // Tapping the photo opens ImageViewActivity; building that screen from the captured intent
        // shows the photo's name in image_des.
        row(list, 0).findViewById(R.id.collection_photo).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        ImageViewActivity shown = Robolectric.buildActivity(ImageViewActivity.class, viewer).setup().get();
        assertEquals(newest.getName(), ((TextView) shown.findViewById(R.id.image_des)).getText().toString());
        // The viewer's unlike reaches the feed's count.
        PhotoLoveSPUtil.putOnePhoto(context, "7");
        shown.findViewById(R.id.image_like).performClick();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !PhotoLoveSPUtil.isPhotoLoved(context, "7");
            }
        });
        assertEquals(String.valueOf(likes - 1), ((Photo) adapter.getData().get(0)).getPhoto_fav_nums());
    }

    @Test
    public void listsWhoLikedAPhotoInBothHosts() throws Exception {
        // The same fragment runs in two ShowFragmentActivity classes from different packages; each
        // gets the title, fragment id 0 and photo id 1 as extras.
        Class<?>[] hosts = {android.decorate.gallery.jiajuol.com.pages.ShowFragmentActivity.class, ShowFragmentActivity.class};
        for (Class<?> host : hosts) {
            // Cleared on each pass so the toast from the first host cannot end the second host's
            // wait.
            ShadowToast.reset();
            Intent intent = new Intent(context, host).putExtra("title", "收藏的人").putExtra("fragID", 0).putExtra("picID", "1");
            @SuppressWarnings("unchecked")
            ActivityController<Activity> controller = Robolectric.buildActivity((Class<Activity>) host, intent).setup();
            Activity activity = controller.get();
            assertEquals("收藏的人", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view_user_list);
            waitForRows(list, 3);
            assertEquals("小王", ((TextView) row(list, 0).findViewById(R.id.user_name)).getText().toString());
            // The third row belongs to user 3, whose collection opens on tap with that id.
            row(list, 2).performClick();
            Intent other = shadowOf(activity).getNextStartedActivity();
            assertEquals(OtherCollectionActivity.class.getName(), other.getComponent().getClassName());
            assertEquals("3", other.getStringExtra("useid"));
            // the footer, laid out under the last row, asks for the next page: there is none
            waitForToast(activity.getString(R.string.no_more_data));
            assertEquals(3, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
            // recreated, it keeps the one list the fragment manager restored
            controller.recreate();
            // Exactly one fragment after recreate: the host reuses the restored list rather than
            // adding another.
            assertEquals(1, ((FragmentActivity) controller.get()).getSupportFragmentManager().getFragments().size());
        }
    }

    @Test
    public void anotherUsersPhotosLikeFromTheGridAndOpenTheAvatar() throws Exception {
        // The avatar address is built from the gallery.host system property; the large form adds
        // ?large to it.
        String avatar = System.getProperty("gallery.host") + "/img/avatar/1.png";
        Intent intent = new Intent(context, OtherCollectionActivity.class).putExtra("useid", "1").putExtra("username", "小王")
                .putExtra("user_url", avatar).putExtra("user_url_L", avatar + "?large");
        ActivityController<OtherCollectionActivity> controller = Robolectric.buildActivity(OtherCollectionActivity.class, intent).setup();
        final OtherCollectionActivity activity = controller.get();
        assertEquals("小王的收藏", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
        // Tapping the header avatar opens SingleBigImageActivity with the large address.
        activity.findViewById(R.id.designer_photo).performClick();
        Intent big = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleBigImageActivity.class.getName(), big.getComponent().getClassName());
        assertTrue(big.getStringExtra("image_url").endsWith("?large"));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.gridview_library_photo);
        BaseQuickAdapter<?, ?> adapter = waitForRows(list, 3);
        // Collapsing the app bar turns swipy_container off and expanding turns it back on; idle
        // lets the resulting callbacks run before each check.
        AppBarLayout appBar = (AppBarLayout) activity.findViewById(R.id.appbarlayout);
        appBar.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.findViewById(R.id.swipy_container).isEnabled());
        appBar.setExpanded(true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.swipy_container).isEnabled());
        final Photo photo = (Photo) adapter.getData().get(0);
        int likes = Integer.parseInt(photo.getPhoto_fav_nums());
        // The like control of adapter position 1; while signed out, the tap only opens
        // LoginActivity.
        View like = row(list, 1).findViewById(R.id.ll_container);
        like.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Once signed in, the same tap likes the photo: the wait ends when it is stored as loved,
        // then the data item shows one more like and the success toast. The next tap unlikes it.
        StandIn.newLoggedInUser(context);
        like.performClick();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PhotoLoveSPUtil.isPhotoLoved(context, photo.getPhoto_id());
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(likes + 1), photo.getPhoto_fav_nums());
        assertEquals(activity.getString(R.string.add_love_photo_success), ShadowToast.getTextOfLatestToast());
        like.performClick();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !PhotoLoveSPUtil.isPhotoLoved(context, photo.getPhoto_id());
            }
        });

        // Adapter position 1 opens the viewer at position 0, so the adapter positions run one
        // ahead of the data list.
        row(list, 1).findViewById(R.id.gallery_photo).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(0, viewer.getIntExtra("current_position", -1));

        // recreated, the app bar still turns refresh off on the page the fragment manager restored
        controller.recreate();
        ((AppBarLayout) controller.get().findViewById(R.id.appbarlayout)).setExpanded(false, false);
        // After recreate, the restored page must still turn refresh off when the app bar
        // collapses.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.get().findViewById(R.id.swipy_container).isEnabled());
    }

    @Test
    public void anEmptyCollectionShowsTheErrorPageWithItsRetry() throws Exception {
        // User 99999 has no favourites, so loading ends on the error page with the no-data text.
        Intent intent = new Intent(context, OtherCollectionActivity.class).putExtra("useid", "99999").putExtra("username", "没有人");
        OtherCollectionActivity activity = Robolectric.buildActivity(OtherCollectionActivity.class, intent).setup().get();
        final View errorPage = activity.findViewById(R.id.error_page);
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idle();
                return errorPage.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(activity.getString(R.string.filter_no_data),
                ((TextView) activity.findViewById(R.id.tv_network_connect_failed)).getText().toString());
        // Retry hides the error page at once and reloads; the same empty answer shows the page
        // again, and the screen stays open.
        activity.findViewById(R.id.error_retry).performClick();
        assertEquals(View.GONE, errorPage.getVisibility());
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idle();
                return errorPage.getVisibility() == View.VISIBLE;
            }
        });
        assertFalse(activity.isFinishing());
    }
}
