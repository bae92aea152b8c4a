/*
 * Builds a vertical, centred pair of text views in code. The title shows a loading text at first,
 * and the subtitle stays hidden until it gets text. Callers replace the title and show or hide the
 * subtitle as the list's state changes.
 */
package com.android.jiajuol.commonlib.pages.views;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.R;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * What a list shows while it has no rows: a title and a smaller subtitle.
 */
public class EmptyView extends LinearLayout {
    private final TextView title;
    private final TextView subTitle;

    public EmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 48 dp converted to pixels: at density 2.0 this gives 96 px above and below.
        int padding = (int) (48 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        title = new TextView(context);
        title.setText(R.string.list_empty_loading);
        title.setTextColor(getResources().getColor(R.color.color_text_767676));
        subTitle = new TextView(context);
        subTitle.setTextColor(getResources().getColor(R.color.color_9f9f9f));
        subTitle.setVisibility(GONE);
        addView(title);
        addView(subTitle);
    }

    public void setEmptyViewTitle(String text) {
        title.setText(text);
    }

    /**
     * Setting a subtitle also makes it visible; setEmptyViewSubTitleGone hides it again.
     */
    public void setEmptyViewSubTitle(String text) {
        subTitle.setText(text);
        subTitle.setVisibility(VISIBLE);
    }

    public void setEmptyViewSubTitleGone() {
        subTitle.setVisibility(GONE);
    }
}
