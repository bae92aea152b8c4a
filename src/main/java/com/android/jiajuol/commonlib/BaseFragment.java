package com.android.jiajuol.commonlib;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

/**
 * Base of the fragments that report a page id: keeps the context, tells when the page becomes
 * visible to the user or stops being so, and shows the error page of the fragment's layout
 * (error_page) with a retry that calls reloadErrorPage.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected View errorPage;
    protected TextView tv_network_connect_failed;
    protected TextView tv_net_failed_tips;

    public abstract String getPageId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        errorPage = view.findViewById(R.id.error_page);
        if (errorPage != null) {
            tv_network_connect_failed = (TextView) errorPage.findViewById(R.id.tv_network_connect_failed);
            tv_net_failed_tips = (TextView) errorPage.findViewById(R.id.tv_net_failed_tips);
            errorPage.findViewById(R.id.error_retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadErrorPage();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            onVisibleToUserChanged(true, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && !isHidden()) {
            onVisibleToUserChanged(false, true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            onVisibleToUserChanged(!hidden, false);
        }
    }

    /**
     * @param invokeInResume whether it comes from onResume or onPause
     */
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResume) {
    }

    /**
     * @param type 0: the network failed; 1: nothing to show
     */
    protected void showErrorPage(int type) {
        if (errorPage == null) {
            return;
        }
        if (type == 0) {
            tv_network_connect_failed.setText(R.string.network_connect_failed);
            tv_net_failed_tips.setText(R.string.network_connect_failed_tip);
            tv_net_failed_tips.setVisibility(View.VISIBLE);
        } else {
            tv_network_connect_failed.setText(R.string.filter_no_data);
            tv_net_failed_tips.setVisibility(View.GONE);
        }
        errorPage.setVisibility(View.VISIBLE);
    }

    protected void hideErrorPage() {
        if (errorPage != null) {
            errorPage.setVisibility(View.GONE);
        }
    }

    /** The retry of the error page. */
    protected void reloadErrorPage() {
        hideErrorPage();
    }
}
