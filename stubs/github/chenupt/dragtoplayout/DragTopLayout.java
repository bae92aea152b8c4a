/* Stand-in for DragTopLayout (github.chenupt.dragtoplayout), which no registry serves: a vertical layout whose first child, the top view, is collapsed (gone) or expanded by toggleTopView() or, in touch mode, by a drag up or down. */
package github.chenupt.dragtoplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class DragTopLayout extends LinearLayout {

    public enum PanelState {
        COLLAPSED, EXPANDED
    }

    private PanelState state = PanelState.EXPANDED;
    private boolean touchMode = true;
    private float downY;

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public PanelState getState() {
        return state;
    }

    public void toggleTopView() {
        setState(state == PanelState.COLLAPSED ? PanelState.EXPANDED : PanelState.COLLAPSED);
    }

    /** True while the content sits at its top, so a drag moves the top view rather than the content. */
    public void setTouchMode(boolean touchMode) {
        this.touchMode = touchMode;
    }

    private void setState(PanelState state) {
        this.state = state;
        getChildAt(0).setVisibility(state == PanelState.COLLAPSED ? GONE : VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (touchMode && event.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (dy < -slop && state == PanelState.EXPANDED) {
                setState(PanelState.COLLAPSED);
            } else if (dy > slop && state == PanelState.COLLAPSED) {
                setState(PanelState.EXPANDED);
            }
        }
        return false;
    }
}
