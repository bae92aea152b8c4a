/*
 * Supplies a ListView as the pull-to-refresh list. setEmptyView on the list goes to the container,
 * which places the view in its wrapper and then calls setEmptyViewInternal to reach the
 * framework's own setEmptyView. This ends the chain after one round.
 */
package android.decorate.gallery.jiajuol.com.pages.views.pull2refresh;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.pages.views.pull2refresh.internal.EmptyViewMethodAccessor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The attrs are not passed on, so XML attributes such as dividers apply to the container
        // and not to this list.
        return new InternalListView(context);
    }

    /** The list itself: its setEmptyView goes through the container, which holds the empty view. */
    private class InternalListView extends ListView implements EmptyViewMethodAccessor {

        /**
         * A non-static inner class, so setEmptyView can call back into the container that created
         * it.
         */
        InternalListView(Context context) {
            super(context);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshListView.this.setEmptyView(emptyView);
        }
    }
}
