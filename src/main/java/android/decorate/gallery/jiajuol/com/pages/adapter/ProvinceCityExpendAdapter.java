/*
 * Feeds an expandable list with provinces as groups and each province's city_list entries as
 * children; cities are Province objects too, so both levels are shown by getName. Group and child
 * rows both go through bind, which reuses or inflates a platform TextView layout and sets the
 * name. The adapter keeps the caller's list itself, so later changes to that list reach the screen
 * only after a data-change notification.
 */
package android.decorate.gallery.jiajuol.com.pages.adapter;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.biz.dtos.Province;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 省份为组、城市为子项的列表
 */
public class ProvinceCityExpendAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<Province> provinces;

    public ProvinceCityExpendAdapter(Context context, List<Province> provinces) {
        this.context = context;
        this.provinces = provinces;
    }

    @Override
    public int getGroupCount() {
        return provinces.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A province whose city list is null counts as having no children, so it shows as a group
        // that expands to nothing.
        List<Province> cities = provinces.get(groupPosition).getCity_list();
        return cities != null ? cities.size() : 0;
    }

    @Override
    public Province getGroup(int groupPosition) {
        return provinces.get(groupPosition);
    }

    @Override
    public Province getChild(int groupPosition, int childPosition) {
        return provinces.get(groupPosition).getCity_list().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * IDs are plain positions, so they are not stable: an item's ID changes whenever the order of
     * the list does.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Groups use the platform's expandable item layout, which leaves room on the left for the
        // expand indicator; children use the plain one-line item.
        return bind(android.R.layout.simple_expandable_list_item_1, convertView, parent, getGroup(groupPosition).getName());
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return bind(android.R.layout.simple_list_item_1, convertView, parent, getChild(groupPosition, childPosition).getName());
    }

    private View bind(int layout, View convertView, ViewGroup parent, String name) {
        // ExpandableListView recycles group views only into getGroupView and child views only into
        // getChildView, so a reused convertView always comes from the same layout and the TextView
        // cast holds for both.
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false));
        view.setText(name);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets city rows receive child click events.
        return true;
    }
}
