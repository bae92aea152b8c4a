/*
 * Renders each TypeList entry as a text label in item_dialog_filter rows, and sets the label
 * selected when isCheck() is true so its selected-state styling marks the chosen filters.
 */
package android.decorate.gallery.jiajuol.com.pages.adapter;

import android.decorate.gallery.jiajuol.com.R;
import android.widget.TextView;

import com.android.jiajuol.commonlib.biz.dtos.TypeList;
import com.chad.library.a.a.a_2;
import com.chad.library.a.a.b_2;

public class DialogFilterAdapter extends a_2 {

    public DialogFilterAdapter() {
        super(R.layout.item_dialog_filter);
    }

    protected void bindFilter(b_2 holder, TypeList typeList) {
        TextView textView = (TextView) holder.b(R.id.tv_filter_item_name);
        textView.setSelected(typeList.isCheck());
        textView.setText(typeList.getName());
    }

    @Override
    protected void convert(b_2 helper, Object item) {
        // Each item is cast to TypeList, so the list must hold only TypeList objects or binding
        // throws ClassCastException.
        bindFilter(helper, (TypeList) item);
    }
}
