/*
 * Shows a static about page: after the layout and status bar colour are set, it builds a header
 * whose only visible button, the left one, closes the screen, then loads an HTML page bundled with
 * the app into a WebView.
 */
package android.decorate.gallery.jiajuol.com.pages.mine.settings;

import android.app.Activity;
import android.content.Intent;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.pages.BaseActivity;
import android.decorate.gallery.jiajuol.com.pages.views.HeadView;
import android.decorate.gallery.jiajuol.com.util.JLog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    private HeadView mHeadView;
    private WebView webview_about_us;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setStatusBar(R.color.color_headbackground);
        initViews();
    }

    /**
     * Opens this screen from any activity with an explicit intent; no extras are passed, so the
     * screen takes no input.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, AboutUsActivity.class);
        activity.startActivity(intent);
    }

    private void initHead() {
        JLog.v(TAG, "initHead");
        mHeadView = (HeadView)findViewById(R.id.head_view);
        mHeadView.setBackgroundResource(R.color.color_headbackground);

        mHeadView.setTitle(getString(R.string.about_us));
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
        webview_about_us = (WebView) findViewById(R.id.webview_about_us);
        webview_about_us.loadUrl("file:///android_asset/aboutus.html");
    }
}
