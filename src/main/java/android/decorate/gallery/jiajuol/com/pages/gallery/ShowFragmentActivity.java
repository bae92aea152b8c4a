/*
 * Hosts a single fragment chosen by an int from the intent, under a header whose title also comes
 * from the intent. onCreate sets the layout and then calls loadExtras, which reads title, fragID
 * and picID, adds the fragment only when the manager holds none tagged "homePageFragment", and
 * then sets up the header. Only fragID 0 adds a fragment: a LikeUserFragment given picID as its
 * argument. Any other value commits an empty transaction.
 */
package android.decorate.gallery.jiajuol.com.pages.gallery;

import android.decorate.gallery.jiajuol.com.R;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.android.jiajuol.commonlib.BaseActivity;
import android.decorate.gallery.jiajuol.com.pages.views.HeadView;
import android.decorate.gallery.jiajuol.com.util.JLog;
import android.decorate.gallery.jiajuol.com.util.RunTimeConstant;

public class ShowFragmentActivity extends BaseActivity {

    private String title;
    private String picId;
    private FragmentManager fragmentManager;
    /**
     * Starts at 0, and getInt returns 0 when "fragID" is absent, so a missing value still shows
     * LikeUserFragment.
     */
    private int fragId = 0;
    private HeadView headView;

    /**
     * 显示Fragment
     */
    private void showFragment() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (fragId) {
            case 0:
                LikeUserFragment likeUserFragment = new LikeUserFragment();
                Bundle bundle = new Bundle();
                bundle.putString("picID", picId);
                likeUserFragment.setArguments(bundle);
                // The tag must match the one loadExtras looks up to avoid adding a second copy.
                transaction.add(R.id.main_content, likeUserFragment, "homePageFragment");
                transaction.show(likeUserFragment);
                break;
            default:
                break;
        }
        // commitAllowingStateLoss commits even after the state has been saved; the add can then be
        // lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 加载参数
     */
    private void loadExtras() {
        Bundle extra = getIntent().getExtras();
        // The intent must carry extras, since the bundle is used directly.
        title = extra.getString("title");
        fragId = extra.getInt("fragID");
        picId = extra.getString("picID");
        // headView stays null until initHeadView runs after showFragment, so getHeadView returns
        // null before then. A recreated activity keeps the fragment the manager restored.
        if (getSupportFragmentManager().findFragmentByTag("homePageFragment") == null) {
            showFragment();
        }
        initHeadView();
    }

    /**
     * Initialize headView
     */
    private void initHeadView() {
        JLog.v(TAG, "initHead");
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setBackgroundResource(RunTimeConstant.HEADBGCOLOR);
        headView.setTitleColor(RunTimeConstant.HEADTEXTCOLOR);
        headView.setTitle(title);
        headView.setLeftBtn(R.drawable.back_gray, new HeadView.OnButtonClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public HeadView getHeadView() {
        return headView;
    }

    @Override
    protected String getPageId() {
        // A fixed page id for this screen, whichever fragment it hosts.
        return "details_gallery_user_list";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_fragment);
        setStatusBar(RunTimeConstant.HEADBGCOLOR);
        loadExtras();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
