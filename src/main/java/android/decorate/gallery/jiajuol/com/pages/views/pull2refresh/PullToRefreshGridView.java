/*
 * Supplies a GridView as the pull-to-refresh list. setEmptyView on the grid goes to the container,
 * which places the view in its wrapper and then calls setEmptyViewInternal to set it on the grid
 * itself. This ends the chain after one round.
 */
package android.decorate.gallery.jiajuol.com.pages.views.pull2refresh;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.pages.views.pull2refresh.internal.EmptyViewMethodAccessor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // The attrs are not passed on, so XML attributes such as column count apply to the
        // container and not to this grid.
        return new InternalGridView(context);
    }

    /** The list itself: its setEmptyView goes through the container, which holds the empty view. */
    private class InternalGridView extends GridView implements EmptyViewMethodAccessor {

        /**
         * A non-static inner class, so setEmptyView can call back into the container that created
         * it.
         */
        InternalGridView(Context context) {
            super(context);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshGridView.this.setEmptyView(emptyView);
        }
    }
}
