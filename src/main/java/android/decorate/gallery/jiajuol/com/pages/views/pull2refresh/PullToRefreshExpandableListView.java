/*
 * Supplies an ExpandableListView as the pull-to-refresh list. setEmptyViewInternal is the only
 * path to the framework's setEmptyView. The overridden setEmptyView calls the container, which
 * adds the view to its wrapper and then calls setEmptyViewInternal, so the chain ends after one
 * round instead of looping.
 */
package android.decorate.gallery.jiajuol.com.pages.views.pull2refresh;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.pages.views.pull2refresh.internal.EmptyViewMethodAccessor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        // The attrs are not passed on, so XML attributes apply to the container and not to the
        // list itself.
        return new InternalExpandableListView(context);
    }

    /** The list itself: its setEmptyView goes through the container, which holds the empty view. */
    private class InternalExpandableListView extends ExpandableListView implements EmptyViewMethodAccessor {

        /**
         * A non-static inner class, so setEmptyView can reach the container that created it.
         */
        InternalExpandableListView(Context context) {
            super(context);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshExpandableListView.this.setEmptyView(emptyView);
        }
    }
}
