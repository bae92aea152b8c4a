/*
 * Shows a horizontal row of tabs, each with a drop-down panel holding a PopOneGridView over a
 * dimmed backdrop. addItemToExpandTab inflates a tab header, tags it with its index and stores the
 * header and its panel at that same index in two parallel lists. A header click records the
 * selected view and index and calls expandPopView, which opens or closes one shared PopupWindow
 * and swaps its content to that tab's panel. Choosing a grid item calls back into onExpandPopView
 * and setToggleButtonText, which close the popup and label the tab. The constructor needs an
 * Activity context.
 */
package android.decorate.gallery.jiajuol.com.pages.expandtab;

import android.app.Activity;
import android.content.Context;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.biz.dtos.TypeList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ExpandTabView extends LinearLayout {
    private Context mContext;

    private int mDisplayWidth;//屏幕宽度
    private int mDisplayHeight;//屏幕高度

    /**
     * Kept in step with mTabViewLists: index i holds tab i's panel, and header i's tag is i.
     */
    private ArrayList<RelativeLayout> mViewLists = new ArrayList<RelativeLayout>();//主View集合
    private ArrayList<RelativeLayout> mTabViewLists = new ArrayList<RelativeLayout>();//Tab集合

    private PopupWindow mPopupWindow;

    /**
     * Starts at -1 so the pre-increment gives the first tab tag 0, matching its list index.
     */
    private int mTabPostion = -1;//最后添加的tab的位置
    /**
     * Index of the last clicked tab; it stays 0 until the first click, so tab 0 is treated as
     * selected at first.
     */
    private int mSelectPosition;
    View mSelectedView;
    View mBeforeView;


    public ExpandTabView(Context context) {
        this(context, null);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;

        // Casting to Activity throws ClassCastException for any other context. These display sizes
        // are used to size the popup and panel.
        mDisplayWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        mDisplayHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
    }

    /**
     * @param tabTitle
     * @Description 添加一个Tab及其弹出视图
     */
    public void addItemToExpandTab(final String tabTitle, List<TypeList> listData, PopOneGridView.OnSelectListener onSelectListener) {

        // Passing attach=false returns the header itself rather than this parent, so it can be
        // tagged and added by hand below.
        final RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.expand_tab_toggle_button, this, false);

        final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        final ImageView iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
        TextView tv_choose_text = (TextView) view.findViewById(R.id.tv_choose_text);

        tv_title.setText(tabTitle);

        view.setTag(++mTabPostion);//设置Tag

        final Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_rotate);//旋转动画
        // Keeps the arrow in its rotated pose after the animation ends instead of snapping back.
        anim.setFillAfter(true);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mTabViewLists != null) {
                    // Resets the previously selected header's arrow. Child 1 of a header is taken
                    // to be the arrow ImageView and child 2 the choice TextView, so the layout's
                    // child order must not change.
                    ImageView imageView = (ImageView) mTabViewLists.get(mSelectPosition).getChildAt(1);
                    imageView.clearAnimation();
                    imageView.setImageResource(R.drawable.ic_down_jiantou);
                }

                //点击的不是当前Tab时，先关闭已打开的PopupWindow
                if (!view.equals(mSelectedView) && mPopupWindow != null) mPopupWindow.dismiss();

                mSelectedView = view;
                mSelectPosition = (int) mSelectedView.getTag();

                expandPopView();

                iv_arrow.startAnimation(anim);
            }
        });

        addView(view);

        mTabViewLists.add(view);

        RelativeLayout popContainerView = new RelativeLayout(mContext);

        // Semi-transparent black ARGB backdrop that shows below the grid panel.
        popContainerView.setBackgroundColor(Color.parseColor("#b0000000"));

        // The grid takes 80% of the display height, for example 1536 of 1920 px, leaving the rest
        // as backdrop.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ((int) (mDisplayHeight * 0.8)));

        PopOneGridView popOneGridView = new PopOneGridView(mContext);

        popOneGridView.setCallBackAndData(listData, this, onSelectListener);

        popContainerView.addView(popOneGridView, layoutParams);

        // A tap on the backdrop goes through onExpandPopView, which also resets the arrow.
        popContainerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onExpandPopView();
            }
        });

        mViewLists.add(popContainerView);
    }

    /**
     * @Description 根据当前点击Item 改变视图状态。 显示、挑选、消失
     */
    private void expandPopView() {

        if (mPopupWindow == null) {
            // Created on first use with the then-selected panel at full display size. showPopView
            // swaps the panel for later tabs.
            mPopupWindow = new PopupWindow(mViewLists.get(mSelectPosition), mDisplayWidth, mDisplayHeight);

            mPopupWindow.setFocusable(false);//不获取焦点
            // Because outside taps don't close it, the popup closes only through header clicks,
            // backdrop taps or item selection.
            mPopupWindow.setOutsideTouchable(false);//外部点击不关闭
        }

        // After a header click the index comes from that header's tag, so this branch runs and
        // toggles the popup.
        if (mTabViewLists.get(mSelectPosition).equals(mSelectedView)) {//如果是同一个View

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
     * Returns true only if the popup existed and was showing. In that case it resets the selected
     * tab's arrow and dismisses the popup. Otherwise it returns false and changes nothing.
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
        // Reference comparison: the content is replaced only when another tab's panel is selected.
        if (mPopupWindow.getContentView() != mViewLists.get(mSelectPosition)) {
            mPopupWindow.setContentView(mViewLists.get(mSelectPosition));
        }
        // Anchors the popup directly under the tab row.
        mPopupWindow.showAsDropDown(this, 0, 0);
    }

    public void setToggleButtonText(String tabTitle) {
        TextView toggleButton = (TextView) mTabViewLists.get(mSelectPosition).getChildAt(2);
        if (mTabViewLists != null) {//改变按键的状态
            ImageView imageView = (ImageView) mTabViewLists.get(mSelectPosition).getChildAt(1);
            imageView.clearAnimation();
            imageView.setImageResource(R.drawable.ic_down_jiantou);
        }
        toggleButton.setText(tabTitle);
        // The "全部" choice is drawn in the gray color and any other text in the tab text color.
        if ("全部".equals(tabTitle)) {
            toggleButton.setTextColor(getResources().getColor(R.color.color_9f9f9f));
        } else {
            toggleButton.setTextColor(getResources().getColor(R.color.color_tab_text));
        }
    }
}
