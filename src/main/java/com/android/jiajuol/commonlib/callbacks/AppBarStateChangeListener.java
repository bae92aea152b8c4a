/*
 * Turns an AppBarLayout's offset callbacks into three states and reports only changes, so a
 * subclass sees each transition once.
 */
package com.android.jiajuol.commonlib.callbacks;

import android.support.design.widget.AppBarLayout;

/**
 * Tells when an AppBarLayout becomes fully expanded, fully collapsed or in between.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    /**
     * Starts at IDLE, so a first offset that lands in between reports nothing.
     */
    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset 0 means expanded, and an offset whose size reaches the total scroll range means
        // collapsed. Example: with a range of 300, offsets 0, -150 and -300 give EXPANDED, IDLE
        // and COLLAPSED.
        State state = verticalOffset == 0 ? State.EXPANDED
                : Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() ? State.COLLAPSED : State.IDLE;
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
