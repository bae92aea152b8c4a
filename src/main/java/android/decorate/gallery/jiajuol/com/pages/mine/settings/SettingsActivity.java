/*
 * Lists the settings entries and routes each tap to its action: opening the suggestion, about or
 * share screens, sending the user to an app store listing, or clearing the cache. onCreate runs
 * initViews before initEvents because the listeners are attached to the views that initViews looks
 * up; in the other order the row fields would still be null. The activity itself is the single
 * click listener for all five rows, and onClick picks the action from the tapped view's id.
 */
package android.decorate.gallery.jiajuol.com.pages.mine.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.pages.BaseActivity;
import android.decorate.gallery.jiajuol.com.pages.views.HeadView;
import android.decorate.gallery.jiajuol.com.pages.views.ToastView;
import android.decorate.gallery.jiajuol.com.util.DataCleanUtil;
import android.decorate.gallery.jiajuol.com.util.JLog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 设置
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    /** 标题栏 */
    private HeadView mHeadView;

    /**
     * Rows found by id in initViews; only the share row is cast to RelativeLayout, and the rest
     * stay plain views since they only need click listeners.
     */
    private View rl_suggestion, rl_about_us, rl_rate, rl_clear_cache;
    private RelativeLayout rl_share_app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setStatusBar(R.color.color_headbackground);
        initParams();
        initViews();
        initEvents();
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }

    private void initParams() {
    }

    private void initHead() {
        JLog.v(TAG, "initHead");
        mHeadView = (HeadView)findViewById(R.id.head_view);
        mHeadView.setBackgroundResource(R.color.color_headbackground);

        mHeadView.setTitle(getString(R.string.private_setting));
        mHeadView.setLeftBtn(R.mipmap.back_gray, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mHeadView.setRightOneBtnGone();
        mHeadView.setRightTwoBtnGone();
    }

    private void initViews() {
        initHead();
        rl_suggestion = findViewById(R.id.rl_suggestion);
        rl_about_us = findViewById(R.id.rl_about_us);
        rl_rate = findViewById(R.id.rl_rate);
        rl_clear_cache = findViewById(R.id.rl_clear_cache);
        rl_share_app = (RelativeLayout) findViewById(R.id.rl_share_app);
    }

    private void initEvents() {
        rl_suggestion.setOnClickListener(this);
        rl_about_us.setOnClickListener(this);
        rl_rate.setOnClickListener(this);
        rl_clear_cache.setOnClickListener(this);
        rl_share_app.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the five rows registered in initEvents fall through the switch and do
        // nothing.
        switch (v.getId()) {
            case R.id.rl_suggestion :
                SuggestionActivity.startActivity(this);
                break;
            case R.id.rl_about_us :
                AboutUsActivity.startActivity(this);
                break;
            case R.id.rl_rate :
                doRate();
                break;
            case R.id.rl_clear_cache :
                doClearCache();
                break;
            case R.id.rl_share_app :
                // The share screen is started here with a direct intent rather than through a
                // static helper like the other two screens.
                Intent intent = new Intent(SettingsActivity.this, ShareAppActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 给“装修图库”评分
     */
    private void doRate() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The store listing opens in its own task instead of on top of settings. With no installed
        // app to handle market: URIs, nothing opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A missing store app is only logged; the user sees no message.
            JLog.e(TAG, e.toString());
        }
    }

    /**
     * 清除缓存
     */
    private void doClearCache() {
        // The finished toast follows as soon as this call returns; no result from the cleanup is
        // checked before telling the user it is done.
        DataCleanUtil.cleanApplicationCacheData(getApplicationContext());
        ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.clear_cache_finished));
    }
}
