/*
 * Holds the same tab-bar machinery as ExpandTabView: parallel lists of drop-down panels and tab
 * headers, one lazily created PopupWindow, and methods that toggle, close, show and relabel the
 * selected tab. expandPopView, onExpandPopView, showPopView and setToggleButtonText all index both
 * lists with mSelectPosition. They therefore need that index to be valid in both lists.
 */
package android.decorate.gallery.jiajuol.com.pages.expandtab;

import android.app.Activity;
import android.content.Context;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.biz.dtos.TypeList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ExpandTabViewTest extends LinearLayout {
    private Context mContext;

    private int mDisplayWidth;//屏幕宽度
    private int mDisplayHeight;//屏幕高度

    /**
     * Index i of this list and of mTabViewLists belong to the same tab.
     */
    private ArrayList<RelativeLayout> mViewLists = new ArrayList<RelativeLayout>();//主View集合
    private ArrayList<RelativeLayout> mTabViewLists = new ArrayList<RelativeLayout>();//Tab集合

    private PopupWindow mPopupWindow;

    /**
     * -1 so that a pre-incremented tag would start at 0.
     */
    private int mTabPostion = -1;
    private int mSelectPosition;
    View mSelectedView;
    View mBeforeView;

    public ExpandTabViewTest(Context context) {
        this(context, null);
    }

    public ExpandTabViewTest(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandTabViewTest(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;

        // Needs an Activity context; the cast fails for any other kind.
        mDisplayWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        mDisplayHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
    }


    public void addItemToExpandTab(final String tabTitle, final List<TypeList> listData,
                                   PopOneGridView.OnSelectListener onSelectListener) {

    }

    /**
     * @Description 根据当前点击Item 改变视图状态。 显示、挑选、消失
     */
    private void expandPopView() {

        if (mPopupWindow == null) {
            // Built once with the current panel and full-screen size; later panels are swapped in
            // by showPopView.
            mPopupWindow = new PopupWindow(mViewLists.get(mSelectPosition), mDisplayWidth, mDisplayHeight);

            mPopupWindow.setFocusable(false);//不获取焦点
            mPopupWindow.setOutsideTouchable(false);//外部点击不关闭
        }

        // True when the tab at the selected index is the recorded selected view; then a click
        // toggles the popup open or closed.
        if (mTabViewLists.get(mSelectPosition).equals(mSelectedView)) {//如果是同一个View

            // Child 1 of a header is cast to the arrow ImageView.
            ImageView imageView = (ImageView) mTabViewLists.get(mSelectPosition).getChildAt(1);

            if (!mPopupWindow.isShowing()) {

                showPopView();
                imageView.setImageResource(R.drawable.ic_down_jiantou);
            } else {
                mPopupWindow.dismiss();
                imageView.setImageResource(R.drawable.ic_up_jiantou);
            }
        } else if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Returns true only when a showing popup was dismissed and its arrow reset; returns false if
     * the popup was never built or is hidden.
     */
    public boolean onExpandPopView() {

        boolean flag = false;

        if (mPopupWindow != null && mPopupWindow.isShowing()) {

            if (mTabViewLists != null) {//改变按键的状态
                ImageView imageView = (ImageView) mTabViewLists.get(mSelectPosition).getChildAt(1);
                imageView.clearAnimation();
                imageView.setImageResource(R.drawable.ic_down_jiantou);
            }

            flag = true;
            mPopupWindow.dismiss();
        }
        return flag;
    }

    //展示
    public void showPopView() {
        // The content is set again only when the shown panel isn't the selected tab's panel.
        if (mPopupWindow.getContentView() != mViewLists.get(mSelectPosition)) {
            mPopupWindow.setContentView(mViewLists.get(mSelectPosition));
        }
        mPopupWindow.showAsDropDown(this, 0, 0);
    }

    public void setToggleButtonText(String tabTitle) {
        // Child 2 of the header holds the chosen value's text.
        TextView toggleButton = (TextView) mTabViewLists.get(mSelectPosition).getChildAt(2);
        if (mTabViewLists != null) {//改变按键的状态
            ImageView imageView = (ImageView) mTabViewLists.get(mSelectPosition).getChildAt(1);
            imageView.clearAnimation();
            imageView.setImageResource(R.drawable.ic_down_jiantou);
        }
        toggleButton.setText(tabTitle);
        // "全部" gets the gray color; any other value gets the normal tab text color.
        if ("全部".equals(tabTitle)) {
            toggleButton.setTextColor(getResources().getColor(R.color.color_9f9f9f));
        } else {
            toggleButton.setTextColor(getResources().getColor(R.color.color_tab_text));
        }
    }
}
