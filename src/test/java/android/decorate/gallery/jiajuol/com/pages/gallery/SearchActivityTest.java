/*
 * Robolectric test of SearchActivity. It waits for six keywords, searches with the first one,
 * pages the results, opens a result in the image viewer, runs a search with no results and then
 * works the search history list. The keyword grid, the result grid and the history list all fill
 * in after asynchronous loads, so waitForCount hands StandIn.waitUntil a check on an AdapterView's
 * item count. The steps share one activity, and each step starts from the state the one before it
 * left.
 */
package android.decorate.gallery.jiajuol.com.pages.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.StandIn;
import android.decorate.gallery.jiajuol.com.pages.ImageViewActivity;
import android.decorate.gallery.jiajuol.com.pages.views.pull2refresh.PullToRefreshGridView;
import android.decorate.gallery.jiajuol.com.util.KeyWordHistorySPUtil;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Waits for the item count to equal count exactly, so a step that adds or removes items is
     * seen only once it has finished.
     */
    private static void waitForCount(final android.widget.AdapterView<?> view, final int count) throws Exception {
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getAdapter().getCount() == count;
            }
        });
    }

    @Test
    public void searchesFromKeywordsAndHistory() throws Exception {
        StandIn.start();
        final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        GridView keywords = (GridView) activity.findViewById(R.id.gridview_keyword);
        ListView history = (ListView) activity.findViewById(R.id.listview_search_history);
        GridView results = ((PullToRefreshGridView) activity.findViewById(R.id.gridview_search_result)).getRefreshableView();
        waitForCount(keywords, 6);

        // Tapping keyword 0 puts it in the search box and loads two results.
        keywords.performItemClick(keywords, 0, 0);
        waitForCount(results, 2);
        assertEquals("客厅", ((EditText) activity.findViewById(R.id.search_edit)).getText().toString());
        // Pulling up asks for the next page; once refreshing stops the result count is still 2, so
        // nothing was added.
        activity.onPullUpRefresh();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !((PullToRefreshGridView) activity.findViewById(R.id.gridview_search_result)).isRefreshing();
            }
        });
        assertEquals(2, results.getAdapter().getCount());

        // The second result's photo opens ImageViewActivity at position 1.
        results.getAdapter().getView(1, null, results).findViewById(R.id.gallery_photo).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("current_position", -1));

        ((EditText) activity.findViewById(R.id.search_edit)).setText("游泳池");
        // A search with no results shows the searchNoneResult toast but still records the word;
        // the history list then reaches 4 entries.
        activity.findViewById(R.id.start_search).performClick();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getString(R.string.searchNoneResult).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        waitForCount(history, 4);
        assertTrue(KeyWordHistorySPUtil.getAllWords(activity).contains("游泳池"));

        // Tapping history position 3 empties the stored words, and the list drops to 2 entries.
        history.getAdapter().getView(3, null, history).performClick();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return KeyWordHistorySPUtil.getAllWords(activity).isEmpty();
            }
        });
        waitForCount(history, 2);
    }
}
