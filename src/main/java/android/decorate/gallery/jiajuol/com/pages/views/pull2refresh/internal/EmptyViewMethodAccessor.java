package android.decorate.gallery.jiajuol.com.pages.views.pull2refresh.internal;

import android.view.View;

/**
 * Interface that allows access to setEmptyView in the internal library. Used
 * internally to keep track of Empty View
 */
public interface EmptyViewMethodAccessor {

    /**
     * Sets the empty view internally.
     * 
     * @param emptyView
     *            - Empty View to Set
     */
    public void setEmptyViewInternal(final View emptyView);

    /**
     * Sets the empty view.
     * 
     * @param emptyView
     *            - Empty View to Set
     */
    public void setEmptyView(final View emptyView);

}
