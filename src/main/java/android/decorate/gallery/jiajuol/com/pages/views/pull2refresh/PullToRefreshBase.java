/*
 * Subclasses supply the list through createRefreshableView, which is called once from this
 * constructor. Touch handling has two stages: onInterceptTouchEvent records where a gesture starts
 * and takes over once a move heads away from a list end that the mode allows. onTouchEvent then
 * updates the label and, on a release past touchSlop, sets refreshing and calls the listener.
 * Refreshing blocks new pulls until the owner calls onRefreshComplete or setRefreshing(false).
 */
package android.decorate.gallery.jiajuol.com.pages.views.pull2refresh;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.pages.views.pull2refresh.internal.EmptyViewMethodAccessor;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器：上方的提示、可刷新的列表（放在一个 FrameLayout 里，和空视图叠在一起）、下方的提示。
 * 列表在顶部时下拉，或在底部时上拉，超过一定距离松手，即开始刷新并通知 OnRefreshListener。
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

    /**
     * The first two values also serve as the pulling direction codes, so they must stay distinct
     * from 0.
     */
    public static final int MODE_PULL_DOWN_TO_REFRESH = 1;
    public static final int MODE_PULL_UP_TO_REFRESH = 2;
    public static final int MODE_BOTH = 3;
    public static final int MODE_NONE = 4;

    public interface OnRefreshListener {
        void onPullDownRefresh();

        void onPullUpRefresh();
    }

    private final T refreshableView;
    private final FrameLayout refreshableViewWrapper;
    private final TextView header;
    private final TextView footer;
    /**
     * Pull distance in pixels beyond which a release starts a refresh: 48dp, so 144 pixels at
     * density 3.0.
     */
    private final int touchSlop;
    private OnRefreshListener onRefreshListener;
    private View emptyView;
    private int mode = MODE_PULL_DOWN_TO_REFRESH;
    /**
     * True from a triggering release or setRefreshing(true) until onRefreshComplete or
     * setRefreshing(false); while it is true, no new pull can start.
     */
    private boolean refreshing;
    private String pullLabel = "下拉刷新";
    private String releaseLabel = "松开刷新";
    private String refreshingLabel = "正在加载…";
    private float downY;
    /** Direction of the pull under way: 1 down, 2 up, 0 none. */
    private int pulling;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = (int) (48 * getResources().getDisplayMetrics().density);
        header = newLabel(context);
        footer = newLabel(context);
        // This runs inside the base constructor, before the subclass constructor body, so
        // createRefreshableView must not depend on subclass fields.
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(header);
        addView(refreshableViewWrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private TextView newLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        label.setPadding(0, padding, 0, padding);
        label.setVisibility(GONE);
        return label;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setPullLabel(String pullLabel) {
        this.pullLabel = pullLabel;
    }

    public void setReleaseLabel(String releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    public void setRefreshingLabel(String refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the refreshing label (at the bottom while loading more); the listener is not called. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Only pure pull-up mode uses the footer; MODE_BOTH shows its refreshing label in the
        // header.
        TextView label = mode == MODE_PULL_UP_TO_REFRESH ? footer : header;
        label.setText(refreshingLabel);
        // setRefreshing(false) hides only the label for the current mode, whereas
        // onRefreshComplete hides both labels and also clears any pull.
        label.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public void onRefreshComplete() {
        refreshing = false;
        pulling = 0;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    /** The empty view is shown in place of the list while its adapter is empty. */
    public void setEmptyView(View newEmptyView) {
        // The old empty view leaves the wrapper before the new one is added, so at most one empty
        // view sits over the list.
        if (emptyView != null) {
            refreshableViewWrapper.removeView(emptyView);
        }
        if (newEmptyView != null) {
            if (newEmptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) newEmptyView.getParent()).removeView(newEmptyView);
            }
            refreshableViewWrapper.addView(newEmptyView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The list must implement EmptyViewMethodAccessor; its internal setter reaches
        // AbsListView.setEmptyView directly, whereas the list's own setEmptyView would route back
        // into this method.
        emptyView = newEmptyView;
        ((EmptyViewMethodAccessor) refreshableView).setEmptyViewInternal(newEmptyView);
    }

    private boolean canPullDown() {
        // Pull-down is allowed on a list with no children, or when the first item is showing and
        // its top has not scrolled above the list's top padding.
        return (mode == MODE_PULL_DOWN_TO_REFRESH || mode == MODE_BOTH) && (refreshableView.getChildCount() == 0
                || (refreshableView.getFirstVisiblePosition() == 0 && refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop()));
    }

    private boolean canPullUp() {
        int count = refreshableView.getChildCount();
        // Pull-up needs at least one child, the last adapter item visible, and that item's bottom
        // at or above the list's bottom edge minus padding; a list with no children never pulls
        // up.
        return (mode == MODE_PULL_UP_TO_REFRESH || mode == MODE_BOTH) && count > 0
                && refreshableView.getLastVisiblePosition() == refreshableView.getCount() - 1
                && refreshableView.getChildAt(count - 1).getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing || mode == MODE_NONE) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = 0;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            // Example: a down at y 100 and a move to y 130 give dy 30, a pull down if the list is
            // at its top. touchSlop is not checked here, so even a small move at an edge takes
            // over.
            if (dy > 0 && canPullDown()) {
                pulling = MODE_PULL_DOWN_TO_REFRESH;
            } else if (dy < 0 && canPullUp()) {
                pulling = MODE_PULL_UP_TO_REFRESH;
            }
        }
        // Returning true takes the rest of the gesture away from the list, so later events of this
        // gesture arrive at onTouchEvent.
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pulling == 0) {
            return super.onTouchEvent(event);
        }
        // Distance is measured from the down point: a down at 100 and a move to 260 is 160 pixels,
        // past a 144-pixel touchSlop.
        boolean farEnough = Math.abs(event.getY() - downY) > touchSlop;
        TextView label = pulling == MODE_PULL_DOWN_TO_REFRESH ? header : footer;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            label.setText(farEnough ? releaseLabel : pullLabel);
            label.setVisibility(VISIBLE);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            int direction = pulling;
            pulling = 0;
            // ACTION_CANCEL never starts a refresh, even past the threshold; the label is hidden
            // instead.
            if (farEnough && event.getAction() == MotionEvent.ACTION_UP) {
                // The label stays visible, now showing refreshingLabel, until the refresh is ended
                // by onRefreshComplete or setRefreshing(false).
                refreshing = true;
                label.setText(refreshingLabel);
                if (onRefreshListener != null) {
                    if (direction == MODE_PULL_DOWN_TO_REFRESH) {
                        onRefreshListener.onPullDownRefresh();
                    } else {
                        onRefreshListener.onPullUpRefresh();
                    }
                }
            } else {
                label.setVisibility(GONE);
            }
        }
        return true;
    }
}
