/*
 * Covers the filter choices. FilterAdapter draws rows over GalleryBiz's category list, and
 * FilterSPUtil saves the checked items. TypeSPUtil stores type lists that ExpandTabView offers in
 * a popup grid. Each category's items act as a single choice, with item 0 meaning all, and saving
 * item 0 leaves no key for its category. The second test feeds a picked type back through
 * PopOneGridView.OnSelectListener and expects the popup to close and the tab to show the pick.
 */
package android.decorate.gallery.jiajuol.com.pages.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.StandIn;
import android.decorate.gallery.jiajuol.com.biz.GalleryBiz;
import android.decorate.gallery.jiajuol.com.biz.RequestParams;
import android.decorate.gallery.jiajuol.com.biz.dtos.Category;
import android.decorate.gallery.jiajuol.com.biz.dtos.FilterItem;
import android.decorate.gallery.jiajuol.com.biz.dtos.TypeList;
import android.decorate.gallery.jiajuol.com.pages.expandtab.ExpandTabView;
import android.decorate.gallery.jiajuol.com.pages.expandtab.PopOneGridView;
import android.decorate.gallery.jiajuol.com.util.FilterSPUtil;
import android.decorate.gallery.jiajuol.com.util.TypeSPUtil;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterAdapterTest {
    /**
     * Built when JUnit creates the test instance, so each test gets its own plain activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void checksTheSavedItemOrAllAndSavesTheTappedOne() {
        // With nothing saved, the first category opens with four items and the first one checked.
        List<Category> categories = GalleryBiz.getInstance(activity).getCateGoryList();
        FilterAdapter adapter = new FilterAdapter(activity, categories);
        List<FilterItem> items = categories.get(0).getList();
        assertEquals(4, items.size());
        assertTrue(items.get(0).isChecked());

        // The row is inflated against a parent, and its grid carries the category's items; tapping
        // position 2 moves the check from item 0 to item 2.
        ViewGroup row = (ViewGroup) adapter.getView(0, null, new LinearLayout(activity));
        assertEquals("空间", ((TextView) row.findViewById(R.id.type_name)).getText().toString());
        GridView grid = (GridView) row.findViewById(R.id.type_items_gridview);
        grid.performItemClick(grid, 2, 2);
        assertTrue(items.get(2).isChecked());
        assertFalse(items.get(0).isChecked());
        // Saving writes the checked item's value under space_id, here 2.
        FilterSPUtil.saveFilterItems(activity, categories);
        assertEquals("2", FilterSPUtil.getAllFilterItem(activity).get("space_id"));

        // Rebinding keeps the same four items and the checked state instead of resetting them.
        adapter.notifyDataSetChanged();
        assertEquals(4, items.size());
        assertTrue(items.get(2).isChecked());

        // Checking item 0 again and saving removes space_id, so choosing all leaves no filter
        // value for the category.
        items.get(2).setIsChecked(false);
        items.get(0).setIsChecked(true);
        FilterSPUtil.saveFilterItems(activity, categories);
        assertNull(FilterSPUtil.getAllFilterItem(activity).get("space_id"));
    }

    @Test
    public void keepsTypesAndPicksOneFromTheTab() {
        // Before putData, TypeSPUtil reports no data yet still returns a style_id list starting
        // with 全部. After the category_list answer is stored, the list keeps 全部 first with 北欧 after
        // it.
        TypeSPUtil types = new TypeSPUtil(activity);
        assertFalse(types.isHaveData());
        assertEquals("全部", types.getValueByKey("style_id").list.get(0).getName());
        RequestParams params = new RequestParams();
        params.put("act", "category_list");
        types.putData(GalleryBiz.getInstance(activity).getTypeList(params));
        assertTrue(types.isHaveData());
        List<TypeList> stored = types.getValueByKey("style_id").list;
        assertEquals("全部", stored.get(0).getName());
        assertEquals("北欧", stored.get(1).getName());

        // Tapping the tab opens its popup. Tapping grid cell 1 passes 北欧 to the listener, closes
        // the popup and shows the name on the tab.
        ExpandTabView tabs = new ExpandTabView(activity);
        activity.setContentView(tabs);
        final List<TypeList> picked = new ArrayList<>();
        tabs.addItemToExpandTab("风格", stored, new PopOneGridView.OnSelectListener() {
            @Override
            public void getValue(TypeList type) {
                picked.add(type);
            }
        });
        ViewGroup tab = (ViewGroup) tabs.getChildAt(0);
        tab.performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.expand_tab_popview1_gridView);
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals("北欧", picked.get(0).getName());
        assertFalse(popup.isShowing());
        assertEquals("北欧", ((TextView) tab.findViewById(R.id.tv_choose_text)).getText().toString());
    }
}
