/*
 * Hosts three tab fragments in main_content and switches by hiding the shown one and showing or
 * adding the chosen one, tagged tab plus its index. After recreation the tagged fragments are
 * looked up again and the saved index restores the selected tab. The shared HeadView is visible
 * only for the rank tab, and the selected tab's text is highlighted.
 */
package android.decorate.gallery.jiajuol.com.pages;

import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.pages.gallery.CollectionFragment;
import android.decorate.gallery.jiajuol.com.pages.gallery.GalleryRankFragment;
import android.decorate.gallery.jiajuol.com.pages.mine.MineFragment;
import android.decorate.gallery.jiajuol.com.pages.views.HeadView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

/**
 * 首页：底部的标签切换各个页面，切换时显示、隐藏 fragment，它们的 onHiddenChanged 随之调用。
 * 标题栏给用它的页面（排行）使用，其他页面有自己的头部。
 */
public class MainActivity extends BaseActivity {
    private static final String TAB = "tab";
    private HeadView headView;
    private Fragment[] fragments;
    private TextView[] tabs;
    /**
     * -1 means no tab is shown yet, so the first showTab hides nothing.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setStatusBar(R.color.color_headbackground);
        headView = (HeadView) findViewById(R.id.head_view);
        fragments = new Fragment[]{new CollectionFragment(), new GalleryRankFragment(), new MineFragment()};
        // 重建时 FragmentManager 已恢复原来的页面，沿用它们，不再新建
        for (int i = 0; i < fragments.length; i++) {
            // The tag lookup here must use the same TAB + index form as the add in showTab.
            if (getSupportFragmentManager().findFragmentByTag(TAB + i) != null) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag(TAB + i);
            }
        }
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_collection), (TextView) findViewById(R.id.tab_rank),
                (TextView) findViewById(R.id.tab_mine)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        // current starts at -1, so this first call always runs; a saved bundle without the key
        // gives 0.
        showTab(savedInstanceState == null ? 0 : savedInstanceState.getInt(TAB));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(TAB, current);
    }

    public HeadView getHead() {
        return headView;
    }

    private void showTab(int index) {
        // Tapping the already selected tab does nothing.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        // Each fragment is added only once and later shown again, so it keeps its state while
        // hidden.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.main_content, fragments[index], TAB + index);
        }
        // commitAllowingStateLoss lets a switch after onSaveInstanceState go through instead of
        // throwing.
        transaction.commitAllowingStateLoss();
        headView.setVisibility(fragments[index] instanceof GalleryRankFragment ? View.VISIBLE : View.GONE);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.color_ed5d36 : R.color.color_tab_text));
        }
        // Set after the transaction, so the early return compares against the tab actually shown.
        current = index;
    }
}
