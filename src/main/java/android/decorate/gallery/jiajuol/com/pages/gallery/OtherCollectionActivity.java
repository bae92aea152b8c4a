/*
 * Shows another user's photo collection. onCreate reads the user's id, name, small and large
 * avatar URLs and an optional flag from the intent extras, then builds the header and the content.
 * The content shows the avatar and hosts one OtherFragment in a ViewPager, passing it the id, name
 * and flag as arguments. An AppBarLayout listener turns the fragment's pull-to-refresh on when the
 * bar is fully expanded and off when it is fully collapsed.
 */
package android.decorate.gallery.jiajuol.com.pages.gallery;

import android.decorate.gallery.jiajuol.com.R;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jiajuol.commonlib.BaseActivity;
import com.android.jiajuol.commonlib.callbacks.AppBarStateChangeListener;
import com.android.jiajuol.commonlib.pages.SingleBigImageActivity;
import android.decorate.gallery.jiajuol.com.pages.views.HeadView;
import android.decorate.gallery.jiajuol.com.util.RunTimeConstant;
import com.android.jiajuol.commonlib.util.UmengEventUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class OtherCollectionActivity extends BaseActivity {

    /**
     * Values from the intent extras, read once in onCreate; the avatar click listener reads
     * userUrl and userUrlLarge later, when it fires.
     */
    private String userId;
    private String username;
    private String userUrl;
    private String userUrlLarge;
    private String newMineFragment;
    private HeadView headView;
    private OtherFragment fragment;
    private ImageView designerPhoto;
    private TextView designerName;
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Pages of the pager; initContent adds exactly one OtherFragment, so getCount returns 1.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected String getPageId() {
        // Returns no page id of its own; getPageIdForTouchDown supplies the fragment's id instead.
        return null;
    }

    @Override
    protected String getPageIdForTouchDown() {
        // The fragment field is assigned in initContent and again when the pager shows its page,
        // so this needs onCreate to have run first.
        return fragment.getPageId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_collection);
        setStatusBar(RunTimeConstant.HEADBGCOLOR);
        // The launching intent must carry extras, because the bundle is used without a null check;
        // the fragment reads the same "useid" and "new_mine_fragment" keys.
        Bundle bundle = getIntent().getExtras();
        userId = bundle.getString("useid");
        username = bundle.getString("username");
        userUrl = bundle.getString("user_url");
        userUrlLarge = bundle.getString("user_url_L");
        newMineFragment = bundle.getString("new_mine_fragment");
        // Both steps use the extras read above: the header title is built from username, and the
        // content uses every extra.
        initHeadView();
        initContent();
        UmengEventUtil.onEvent(getApplicationContext(), "hisCollection");
    }

    private void initContent() {
        designerPhoto = (ImageView) findViewById(R.id.designer_photo);
        designerName = (TextView) findViewById(R.id.designer_name);
        designerName.setText(username);
        // With a small avatar URL, the image loads rounded and becomes clickable; with none, the
        // default avatar shows and there is no click listener.
        if (!TextUtils.isEmpty(userUrl)) {
            // The corner radius of 5000 is far larger than half of any avatar's side, so a square
            // avatar is drawn as a circle.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.ic_avatar_default)
                    .showImageForEmptyUri(R.mipmap.ic_avatar_default)
                    .showImageOnFail(R.mipmap.ic_avatar_default)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(5000)).build();
            ImageLoader.getInstance().displayImage(userUrl, designerPhoto, options);
            designerPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Prefers the large URL; an empty user_url_L opens user_url instead.
                    SingleBigImageActivity.startActivity(OtherCollectionActivity.this,
                            TextUtils.isEmpty(userUrlLarge) ? userUrl : userUrlLarge);
                }
            });
        } else {
            designerPhoto.setImageResource(R.mipmap.ic_avatar_default);
        }

        fragment = new OtherFragment();
        Bundle bundle = new Bundle();
        bundle.putString("useid", userId);
        bundle.putString("username", username);
        // The flag is forwarded only when non-empty; otherwise the fragment reads null and uses
        // its default analytics map.
        if (!TextUtils.isEmpty(newMineFragment))
            bundle.putString("new_mine_fragment", newMineFragment);
        fragment.setArguments(bundle);
        fragments.add(fragment);
        viewPager = (ViewPager) findViewById(R.id.id_viewpager);
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a recreation the page is the one the fragment manager restored, not the
                // new one, so the field follows the page actually shown.
                fragment = (OtherFragment) super.instantiateItem(container, position);
                return fragment;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbarlayout);
        // Only EXPANDED and COLLAPSED change the setting; while the bar is between the two, the
        // last setting stays.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    setRefreshEnabled(true);
                } else if (state == State.COLLAPSED) {
                    setRefreshEnabled(false);
                }
            }
        });

    }

    private void setRefreshEnabled(boolean enable) {
        // Toggles refresh on the fragment field for each OtherFragment page; with the single page,
        // that field is the instance the pager instantiated.
        for (Fragment item : fragments) {
            if (item instanceof OtherFragment)
                fragment.setRefreshEnabled(enable);
        }
    }

    private void initHeadView() {
        // The title is the user name followed by a fixed suffix; a null name would show as "null".
        String headTitle = username + "的收藏";
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setBackgroundResource(RunTimeConstant.HEADBGCOLOR);
        headView.setTitleColor(RunTimeConstant.HEADTEXTCOLOR);
        headView.setTitle(headTitle);
        headView.setLeftBtn(R.drawable.back_gray, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Hides both right buttons, leaving only the back button.
        headView.setRightOneBtnGone();
        headView.setRightTwoBtnGone();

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
