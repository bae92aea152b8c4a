/*
 * Robolectric test of OtherCollectionActivity with its pull-to-refresh grid. It loads another
 * user's three photos, refreshes by a simulated drag, and pages up with no new items. A new user
 * then sees a list of one favourite, which empties after that favourite is removed on the server
 * and the grid is pulled again, and the grid's empty view shows its message. Drags are built from
 * raw touch events, and each step waits until the grid stops refreshing.
 */
package android.decorate.gallery.jiajuol.com.pages.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.StandIn;
import android.decorate.gallery.jiajuol.com.biz.MineBiz;
import android.decorate.gallery.jiajuol.com.pages.views.pull2refresh.PullToRefreshGridView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class OtherCollectionActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sends a down, two moves (halfway, then to toY) and an up at x 50, 10 ms apart; for example
     * 100 to 400 passes through 250. Each event is recycled after dispatch, since
     * MotionEvent.obtain draws from a shared pool.
     */
    private static void pull(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        float[] ys = {fromY, (fromY + toY) / 2, toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(now, now + i * 10, actions[i], 50, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * Loading counts as finished once the grid is no longer refreshing.
     */
    private static void waitUntilLoaded(final PullToRefreshGridView grid) throws Exception {
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !grid.isRefreshing();
            }
        });
    }

    /**
     * The user id goes under the extra key userid.
     */
    private OtherCollectionActivity open(String userId, String name) {
        return Robolectric.buildActivity(OtherCollectionActivity.class, new Intent(context, OtherCollectionActivity.class)
                .putExtra("userid", userId).putExtra("username", name)).setup().get();
    }

    @Test
    public void listsAnotherUsersPhotosAndPulls() throws Exception {
        StandIn.start();
        OtherCollectionActivity activity = open("1", "小王");
        assertEquals("小王的收藏", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
        PullToRefreshGridView pull = (PullToRefreshGridView) activity.findViewById(R.id.gridview_library_photo);
        GridView grid = pull.getRefreshableView();
        waitUntilLoaded(pull);
        assertEquals(3, grid.getAdapter().getCount());

        // A 300 px downward drag starts a refresh at once; the reload keeps 3 items.
        pull(pull, 100, 400);
        assertEquals(true, pull.isRefreshing());
        waitUntilLoaded(pull);
        assertEquals(3, grid.getAdapter().getCount());

        ((OtherFragment) activity.getSupportFragmentManager().getFragments().get(0)).onPullUpRefresh();
        waitUntilLoaded(pull);
        assertEquals(3, grid.getAdapter().getCount());

        // A new user with one favourite sees one item; once it is removed on the server, a pull
        // leaves the grid empty and its empty view shows the no-favourites text.
        String userId = StandIn.newLoggedInUser(context);
        assertTrue(MineBiz.getInstance(context).addFavouritePhoto("10"));
        OtherCollectionActivity emptied = open(userId, "没有人");
        PullToRefreshGridView empty = (PullToRefreshGridView) emptied.findViewById(R.id.gridview_library_photo);
        waitUntilLoaded(empty);
        assertEquals(1, empty.getRefreshableView().getAdapter().getCount());
        assertTrue(MineBiz.getInstance(context).removeFavouritePhoto("10"));
        pull(empty, 100, 400);
        waitUntilLoaded(empty);
        assertEquals(0, empty.getRefreshableView().getAdapter().getCount());
        assertEquals(View.VISIBLE, empty.getRefreshableView().getEmptyView().getVisibility());
        assertEquals("还没有收藏的图片", ((TextView) empty.getRefreshableView().getEmptyView()).getText().toString());
    }
}
