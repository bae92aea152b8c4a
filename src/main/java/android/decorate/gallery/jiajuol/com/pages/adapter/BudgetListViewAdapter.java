/*
 * Shows each budget string in the platform's one-line list item layout; ArrayAdapter sets each
 * row's text from the string.
 */
package android.decorate.gallery.jiajuol.com.pages.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 预算列表
 */
public class BudgetListViewAdapter extends ArrayAdapter<String> {

    public BudgetListViewAdapter(Context context, List<String> budgets) {
        super(context, android.R.layout.simple_list_item_1, budgets);
    }
}
