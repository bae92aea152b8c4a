package com.android.jiajuol.commonlib;

/**
 * Base of the screens that report a page id to analytics; status bar handling comes from the app's
 * BaseActivity.
 */
public abstract class BaseActivity extends android.decorate.gallery.jiajuol.com.pages.BaseActivity {

    protected abstract String getPageId();

    /** The page a touch-down is counted for: this screen's own unless a screen says otherwise. */
    protected String getPageIdForTouchDown() {
        return getPageId();
    }
}
