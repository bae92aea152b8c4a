/*
 * Lists filter categories, each as a title above a four-column grid of choices, with one choice
 * shown checked. initcategoryData runs at construction and on every notifyDataSetChanged. It
 * unchecks everything, re-checks the item whose id equals the value FilterSPUtil saved under the
 * category's tag_type_name, and puts an "all" entry at index 0, checked when no saved match
 * exists. Categories and their item lists are changed in place. Grid clicks move the check within
 * one category, and nothing is saved here.
 */
package android.decorate.gallery.jiajuol.com.pages.adapter;

import android.app.Activity;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.biz.dtos.Category;
import android.decorate.gallery.jiajuol.com.biz.dtos.FilterItem;
import android.decorate.gallery.jiajuol.com.pages.views.NoScrollGridView;
import android.decorate.gallery.jiajuol.com.util.FilterSPUtil;
import android.decorate.gallery.jiajuol.com.util.JLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class FilterAdapter extends BaseAdapter {
	private static final String TAG = FilterAdapter.class.getSimpleName();
	private final Activity activity;
	private final LayoutInflater inflater;
	private final List<Category> categoryList;

	public FilterAdapter(Activity activity, List<Category> categoryList) {
		this.activity = activity;
		this.categoryList = categoryList;
		initcategoryData();
		inflater = LayoutInflater.from(this.activity);
	}

	private void initcategoryData() {
		JLog.d(TAG, "initcategoryData start");

		// Maps each category's tag_type_name to the id of its saved item.
		HashMap<String, String> result = FilterSPUtil.getAllFilterItem(this.activity);

		if (categoryList != null) {
			for (Category category : categoryList) {

				boolean isItemSelected = false;
				List<FilterItem> filterItems = category.getList();
				// Clearing first means only the saved value decides the check, not earlier clicks
				// or an earlier run.
				for (FilterItem filterItem : filterItems) {
					filterItem.setIsChecked(false);	
				}

				// A category with no saved entry keeps every item unchecked here, so its "all"
				// entry is checked below.
				if (result.get(category.getTag_type_name()) != null) {
					String filterData = result.get(category.getTag_type_name()); // 保存过的值
					if (category.getList() != null && filterData != null) {
						// 选定要提出来显示的条目
						for (FilterItem item : category.getList()) {
							// The first item whose id equals the saved string wins; the break
							// stops at it.
							if (filterData.equals(item.getId())) {
								// 如果找到保存的值则在数据源中将对应条目设为选中
								item.setIsChecked(true);
								isItemSelected = true;
								break;
							}
						}
					}
				} 

				// 为数据源加上"全部分类"
				if (category.getList() != null) {
					FilterItem item = new FilterItem();
					item.setName(activity.getString(R.string.all_filter_text));

					if (!isItemSelected) {
						// 如果没有默认条目被选中，则全部分类选中
						item.setIsChecked(true);
					}

					// The "all" entry goes to index 0, so every grid position after it is shifted
					// by one. The one an earlier run added (it has no id) is replaced, not repeated.
					if (!category.getList().isEmpty() && category.getList().get(0).getId() == null) {
						category.getList().remove(0);
					}
					// Example: [A, B] becomes [All, A, B] on the first run. A later run removes
					// that id-less entry at index 0 and inserts a fresh one, so the list stays
					// [All, A, B].
					category.getList().add(0, item);
				}
			}
		}
		JLog.d(TAG, "initcategoryData end");
	}

	@Override
	public int getCount() {
		// One row per category.
		return categoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		JLog.d(TAG, "FilterAdapter getView position:" + position);
		if (categoryList == null || categoryList.size() == 0) {
			return new View(activity);
		}
		View view = convertView;
		try {
			final Category category = categoryList.get(position);
			// A new row is inflated on each call, so the grid adapter and listener built below
			// belong to this position's category.
			view = inflater.inflate(R.layout.list_item_4_filter, null);

			TextView type_name = (TextView) view.findViewById(R.id.type_name);
			type_name.setText(category.getName());

			NoScrollGridView type_items_gridview = (NoScrollGridView) view.findViewById(R.id.type_items_gridview);
			type_items_gridview.setNumColumns(4);
			// The child adapter wraps the same item list, so checks changed in the listener show
			// up once it is notified.
			final FilterItemGridViewAdapter childAdapter = new FilterItemGridViewAdapter(activity, category.getList());
			type_items_gridview.setAdapter(childAdapter);
			type_items_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int childPosition, long id) {
					// Tapping the entry that is already checked changes nothing.
					if (category.getList().get(childPosition).isChecked()) {
						return;
					}
					// 点击的不是已选中的条目：先清空全部，再将其选中
					List<FilterItem> filterItems = category.getList();
					for (FilterItem filterItem : filterItems) {
						filterItem.setIsChecked(false);	
					}
					category.getList().get(childPosition).setIsChecked(true);
					// Only the grid is refreshed. The outer notifyDataSetChanged would rerun
					// initcategoryData and restore the saved choice, undoing this click.
					childAdapter.notifyDataSetChanged();
				}
			});

		} catch (Exception e) {
			// A failure is only logged; the returned view may be convertView or a partly filled
			// row.
			JLog.d(TAG, e.toString());
		}
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		// The data is rebuilt before the redraw, so rows show the saved selections and unsaved
		// clicks are discarded.
		initcategoryData();
		super.notifyDataSetChanged();
	}

	class FilterItemGridViewAdapter extends BaseAdapter {
		private final Activity activity;
		private final List<FilterItem> filterItems;

		public FilterItemGridViewAdapter(Activity activity, List<FilterItem> filterItems) {
			this.activity = activity;
			this.filterItems = filterItems;
		}

		@Override
		public int getCount() {
			return filterItems.size();
		}

		@Override
		public Object getItem(int position) {
			return filterItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JLog.d(TAG, "FilterItemGridViewAdapter getView position:" + position);
			if (filterItems == null || filterItems.size() == 0) {
				return new View(activity);
			}
			View view = convertView;
			try {
				// The root of list_item_4_filter_item is cast to TextView, so that layout's root
				// must be one.
				view = inflater.inflate(R.layout.list_item_4_filter_item, null);
				((TextView) view).setText(filterItems.get(position).getName());

				// A checked choice uses color_ed5d36; other choices are black.
				if (filterItems.get(position).isChecked()) {
					((TextView) view).setTextColor(activity.getResources().getColor(R.color.color_ed5d36));
				} else {
					((TextView) view).setTextColor(activity.getResources().getColor(R.color.color_black));
				}
			} catch (Exception e) {
				JLog.e(TAG, e.toString());
			}
			return view;
		}
	}
}
