/*
 * Checks MainActivity's bottom tabs and the lists inside them. The first test moves from the start
 * screen to the ranking tab, whose pager has three period pages. It loads, pulls down and pulls up
 * the week page, switches to the mine tab and back, and recreates the activity to see the ranking
 * tab stay the only one shown. The other two tests log a user in and check the mine tab's name,
 * liked-photo grid, navigation targets, collapsible top panel and empty view. Lists load after the
 * calls that start them return, so the helpers wait on adapter counts or the refresh flag through
 * StandIn.waitUntil.
 */
package android.decorate.gallery.jiajuol.com.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.StandIn;
import android.decorate.gallery.jiajuol.com.biz.MineBiz;
import android.decorate.gallery.jiajuol.com.pages.gallery.GalleryRankFragment;
import android.decorate.gallery.jiajuol.com.pages.gallery.GalleryRankTimeFragment;
import android.decorate.gallery.jiajuol.com.pages.mine.MineFragment;
import android.decorate.gallery.jiajuol.com.pages.mine.UserInfoActivity;
import android.decorate.gallery.jiajuol.com.pages.mine.login.LoginActivity;
import android.decorate.gallery.jiajuol.com.pages.mine.settings.SettingsActivity;
import android.decorate.gallery.jiajuol.com.pages.views.pull2refresh.PullToRefreshGridView;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import github.chenupt.dragtoplayout.DragTopLayout;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by each test before fragment() is called, and replaced after a recreate.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /**
     * Returns the first top-level fragment of the given type, or null when none of that type is
     * added.
     */
    private Fragment fragment(Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Waits until the grid's adapter holds exactly count items.
     */
    private static void waitForCount(final GridView grid, final int count) throws Exception {
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == count;
            }
        });
    }

    /**
     * Waits until the pull-to-refresh view leaves its refreshing state.
     */
    private static void waitUntilLoaded(final PullToRefreshGridView pull) throws Exception {
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !pull.isRefreshing();
            }
        });
    }

    /**
     * Sends a synthetic vertical drag, 10 ms apart and all at x 50: down at y 100, moves to 250
     * and 400, and up at 400. That is a 300 pixel pull downward, which the test relies on to start
     * a refresh.
     */
    private static void pullDown(View view) {
        long now = SystemClock.uptimeMillis();
        float[] ys = {100, 250, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(now, now + i * 10, actions[i], 50, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void startsOnTheFeedSwitchesTabsAndKeepsTheTabWhenRecreated() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // On start the shared header is hidden. The ranking tab shows it with its title once
        // idling the looper has run the fragment transaction.
        assertEquals(View.GONE, activity.findViewById(R.id.head_view).getVisibility());
        activity.findViewById(R.id.tab_rank).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView title = (TextView) activity.findViewById(R.id.head_title);
        assertEquals("收藏排行", title.getText().toString());
        ViewPager periods = (ViewPager) fragment(GalleryRankFragment.class).getView().findViewById(R.id.id_viewpager);
        assertEquals(3, periods.getAdapter().getCount());

        // The pager's first child is the week page. Its grid fills with two photos, the first with
        // a collection count of 3, and tapping a photo opens ImageViewActivity.
        View week = periods.getChildAt(0);
        PullToRefreshGridView weekPull = (PullToRefreshGridView) week.findViewById(R.id.gridview_rank_photo);
        GridView weekGrid = weekPull.getRefreshableView();
        waitForCount(weekGrid, 2);
        View first = weekGrid.getAdapter().getView(0, null, weekGrid);
        assertEquals("3", ((TextView) first.findViewById(R.id.collection_num)).getText().toString());
        first.findViewById(R.id.gallery_photo).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());

        // A pull-down starts a refresh that reloads the same two photos rather than adding to
        // them.
        pullDown(weekPull);
        assertTrue(weekPull.isRefreshing());
        waitUntilLoaded(weekPull);
        assertEquals(2, weekGrid.getAdapter().getCount());
        // load more asks for page 2, which the week's two photos don't reach
        for (Fragment page : fragment(GalleryRankFragment.class).getChildFragmentManager().getFragments()) {
            if (page.getView() == week) {
                ((GalleryRankTimeFragment) page).onPullUpRefresh();
            }
        }
        assertTrue(weekPull.isRefreshing());
        waitUntilLoaded(weekPull);
        assertEquals(2, weekGrid.getAdapter().getCount());

        // Tapping the year label selects the third page, index 2.
        activity.findViewById(R.id.tv_year).performClick();
        assertEquals(2, periods.getCurrentItem());

        // Switching to mine hides the ranking fragment instead of removing it and hides the
        // header. While logged out, the name shows the login prompt and the logo leads to
        // LoginActivity.
        activity.findViewById(R.id.tab_mine).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(fragment(GalleryRankFragment.class).isHidden());
        assertEquals(View.GONE, activity.findViewById(R.id.head_view).getVisibility());
        assertEquals(activity.getString(R.string.login_text), ((TextView) activity.findViewById(R.id.mine_name)).getText().toString());
        activity.findViewById(R.id.mine_logo).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Clearing the title first proves that returning to the ranking tab writes the title
        // again.
        title.setText("");
        activity.findViewById(R.id.tab_rank).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("收藏排行", title.getText().toString());
        assertTrue(fragment(MineFragment.class).isHidden());

        // After recreation exactly one fragment is left unhidden, and it is the ranking one, so
        // the chosen tab survives recreation.
        activity = controller.recreate().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int shown = 0;
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            shown += tab.isHidden() ? 0 : 1;
        }
        assertEquals(1, shown);
        assertTrue(fragment(GalleryRankFragment.class).isVisible());
    }

    @Test
    public void mineShowsTheUserAndTheirPhotos() throws Exception {
        // Logged in, the mine tab shows the user's name and three liked photos, and the logo leads
        // to UserInfoActivity instead of login.
        StandIn.login(context, "小王", "wang123");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_mine).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("小王", ((TextView) activity.findViewById(R.id.mine_name)).getText().toString());
        GridView liked = ((PullToRefreshGridView) activity.findViewById(R.id.gridview_mine_love_photo)).getRefreshableView();
        waitForCount(liked, 3);

        activity.findViewById(R.id.settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.mine_logo).performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Collapsing the top panel hides its first child, and leaving and returning to the mine
        // tab expands it again.
        DragTopLayout drag = (DragTopLayout) activity.findViewById(R.id.drag_layout);
        drag.toggleTopView();
        assertEquals(View.GONE, drag.getChildAt(0).getVisibility());
        activity.findViewById(R.id.tab_rank).performClick();
        activity.findViewById(R.id.tab_mine).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(DragTopLayout.PanelState.EXPANDED, drag.getState());
    }

    @Test
    public void mineEmptiesWhenTheLastLikedPhotoIsUnliked() throws Exception {
        // Starts with exactly one liked photo so the grid can be seen to empty.
        StandIn.newLoggedInUser(context);
        assertTrue(MineBiz.getInstance(context).addFavouritePhoto("10"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.tab_mine).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PullToRefreshGridView pull = (PullToRefreshGridView) activity.findViewById(R.id.gridview_mine_love_photo);
        GridView liked = pull.getRefreshableView();
        waitForCount(liked, 1);

        // Back from another screen on 排行 the hidden list reloads, then again once the photo is unliked.
        activity.findViewById(R.id.tab_rank).performClick();
        // Waiting here for the reload caused by the resume keeps it from being taken for the
        // reload after the unlike.
        controller.pause().resume();
        waitUntilLoaded(pull);
        assertTrue(MineBiz.getInstance(context).removeFavouritePhoto("10"));
        // The next resume reloads the list without the unliked photo, so the grid empties and its
        // empty view shows.
        controller.pause().resume();
        waitForCount(liked, 0);
        assertEquals(View.VISIBLE, liked.getEmptyView().getVisibility());
    }
}
