/*
 * Shows a grid of TypeList items as the drop-down panel of one ExpandTabView tab. init inflates
 * the grid layout and attaches a PopViewAdapter. setCallBackAndData or setOnSelectListener supply
 * the owning tab view and a listener. When an item is clicked and a listener is set, the tab's
 * popup is closed, the item's name is written onto the tab header, and the TypeList is passed to
 * the listener.
 */
package android.decorate.gallery.jiajuol.com.pages.expandtab;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.biz.dtos.TypeList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.RelativeLayout;

import java.util.List;

public class PopOneGridView extends RelativeLayout {
    private String mDefaultParentText = null;

    private ExpandTabView mExpandPopTabView;

    private OnSelectListener mOnSelectListener;

    private PopViewAdapter mAdapter;
    private GridView mGridView;

    public PopOneGridView(Context context) {
        super(context);
        init(context);
    }

    public PopOneGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PopOneGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Sets the owner and listener together, so the click handler, guarded only by the listener
     * check, never meets a null owner once a listener is set.
     */
    public void setOnSelectListener(ExpandTabView expandPopTabView, OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
        mExpandPopTabView = expandPopTabView;
    }

    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.expand_tab_popview_layout_grid, this, true);

        mGridView = (GridView) findViewById(R.id.expand_tab_popview1_gridView);

        mAdapter = new PopViewAdapter(context);

        mAdapter.setTextSize(16);
        mGridView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new PopViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PopViewAdapter adapter, int position) {
                // With no listener set, item clicks do nothing.
                if (mOnSelectListener != null) {
                    TypeList typeList = (TypeList) adapter.getItem(position);

                    String showValue = typeList.getName();

                    // Runs before the listener callback, so the listener sees the popup already
                    // closed and the header relabelled.
                    onSelectItemExandPopView(showValue);

                    mOnSelectListener.getValue(typeList);
                }
            }
        });
    }

    public void onSelectItemExandPopView(String showValue) {

        // The return value of the close call is ignored; the header text is set either way.
        mExpandPopTabView.onExpandPopView();

        mExpandPopTabView.setToggleButtonText(showValue);
    }

    public void setCallBackAndData(List<TypeList> itemValues, ExpandTabView expandPopTabView, OnSelectListener selectListener) {
        // A selector text is applied only when one is non-null and non-empty.
        if (mDefaultParentText != null && !mDefaultParentText.equals("")) {
            mAdapter.setSelectorText(mDefaultParentText);
        }

        // Replaces the adapter's items with the tab's data.
        mAdapter.setList(itemValues);

        mOnSelectListener = selectListener;

        mExpandPopTabView = expandPopTabView;
    }

    public interface OnSelectListener {
        void getValue(TypeList type);
    }
}
