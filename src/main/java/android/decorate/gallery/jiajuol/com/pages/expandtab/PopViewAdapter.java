/*
 * Backs a filter popup list of TypeList options, each shown by name. The option whose name equals
 * selectorText is drawn in the highlight color and the rest in black. Clicking a row first makes
 * its name the new selectorText, which redraws the list, and then hands the adapter and position
 * to the optional listener. setTextSize does not notify the list, so a new size appears only at
 * the next redraw.
 */
package android.decorate.gallery.jiajuol.com.pages.expandtab;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.biz.dtos.TypeList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选弹窗里的选项：显示 TypeList 的名称，选中的一项高亮
 */
public class PopViewAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(PopViewAdapter adapter, int position);
    }

    private final Context context;
    /**
     * Starts empty so getCount works before setList; setList keeps whatever list it is given, and
     * that list must not be null.
     */
    private List<TypeList> list = new ArrayList<>();
    /**
     * Applied to every row in sp; it stays 0 until setTextSize is called.
     */
    private float textSize;
    /**
     * Selection is by name, not by position, so two options with the same name would both be
     * highlighted.
     */
    private String selectorText;
    private OnItemClickListener onItemClickListener;

    public PopViewAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<TypeList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setTextSize(float textSize) {
        // Call this before setList or setSelectorText, since those are what trigger a redraw that
        // picks up the new size.
        this.textSize = textSize;
    }

    public void setSelectorText(String selectorText) {
        this.selectorText = selectorText;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item_4_filter_item, parent, false));
        String name = list.get(position).getName();
        view.setText(name);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Example: with selectorText "A", the row named "A" gets color_ed5d36 and every other row
        // gets color_black; a null selectorText highlights nothing.
        view.setTextColor(context.getResources().getColor(name.equals(selectorText) ? R.color.color_ed5d36 : R.color.color_black));
        // The listener is set again on every bind, so a recycled view always reports the position
        // it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated before the listener runs, so the highlight moves even
                // when no listener is set.
                setSelectorText(list.get(position).getName());
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(PopViewAdapter.this, position);
                }
            }
        });
        return view;
    }
}
