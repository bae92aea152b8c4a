/*
 * Shows a favourites ranking split into three pages (week, month and year) inside a ViewPager,
 * each page being a GalleryRankTimeFragment that learns its period from a "time" argument. Three
 * text tabs jump straight to pages 0, 1 and 2. The pager's page-selection callback greys every tab
 * and then highlights the selected one, so the tabs follow both taps and swipes. The shared header
 * of the hosting MainActivity is restyled when the view is built and whenever this fragment is
 * shown again. MobclickAgent page timing is started in onResume and ended in onPause.
 */
package android.decorate.gallery.jiajuol.com.pages.gallery;

import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.pages.MainActivity;
import android.decorate.gallery.jiajuol.com.pages.views.HeadView;
import android.decorate.gallery.jiajuol.com.util.JLog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * @class description 首页灵感馆模块
 */
public class GalleryRankFragment extends Fragment {

    private static final String TAG = "GalleryRankFragment";

    /**
     * Page order is fixed by the order of appending in initViews: index 0 is week, 1 is month and
     * 2 is year. The tab click listeners and the switch in onPageSelected both depend on these
     * indices.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private GalleryRankTimeFragment galleryRankWeekFragment;
    private GalleryRankTimeFragment galleryRankMonthFragment;
    private GalleryRankTimeFragment galleryRankYearFragment;

    private TextView tv_year;
    private TextView tv_week;
    private TextView tv_month;

    private HeadView headView;
    private boolean isCreated;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The header belongs to the activity rather than to this fragment, so it is styled again
        // each time the fragment becomes visible after being hidden.
        if (!hidden) {
            initHead();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rank, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        initHead();
        tv_year = (TextView) view.findViewById(R.id.tv_year);
        tv_week = (TextView) view.findViewById(R.id.tv_week);
        tv_month = (TextView) view.findViewById(R.id.tv_month);
        // mViewPager is only assigned further down in initViews. These listeners run on a tap,
        // after initViews has returned, so the field is already set by then.
        tv_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(2);
            }
        });
        tv_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
            }
        });
        tv_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });
        // Each child learns its period only from the "time" argument, set before it is added.
        galleryRankWeekFragment = new GalleryRankTimeFragment();
        Bundle bundleWeek = new Bundle();
        bundleWeek.putString("time", "week");
        galleryRankWeekFragment.setArguments(bundleWeek);
        mFragments.add(galleryRankWeekFragment);
        galleryRankMonthFragment = new GalleryRankTimeFragment();
        Bundle bundleMonth = new Bundle();
        bundleMonth.putString("time", "month");
        galleryRankMonthFragment.setArguments(bundleMonth);
        mFragments.add(galleryRankMonthFragment);
        galleryRankYearFragment = new GalleryRankTimeFragment();
        Bundle bundleYear = new Bundle();
        bundleYear.putString("time", "year");
        galleryRankYearFragment.setArguments(bundleYear);
        mFragments.add(galleryRankYearFragment);
        mViewPager = (ViewPager) view.findViewById(R.id.id_viewpager);
        mViewPager.setOffscreenPageLimit(3);//3个页面都缓存
        // The adapter uses the child fragment manager, so the three pages are nested inside this
        // fragment. getItem returns the prebuilt instances rather than creating new ones.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // All tabs are greyed first so that exactly one stays highlighted. For example,
                // swiping to position 1 turns all three tabs grey and then colours only the month
                // tab. Positions outside 0 to 2 leave every tab grey.
                resetTabBtn();
                switch (position) {
                    case 0:
                        tv_week.setTextColor(getResources().getColor(R.color.color_ed5d36));
                        break;
                    case 1:
                        tv_month.setTextColor(getResources().getColor(R.color.color_ed5d36));
                        break;
                    case 2:
                        tv_year.setTextColor(getResources().getColor(R.color.color_ed5d36));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void resetTabBtn() {
        tv_year.setTextColor(getResources().getColor(R.color.color_text_767676));
        tv_week.setTextColor(getResources().getColor(R.color.color_text_767676));
        tv_month.setTextColor(getResources().getColor(R.color.color_text_767676));
    }

    @Override
    public void onStop() {
        super.onStop();
        JLog.v(TAG, "onStop");
    }

    /**
     * Starts MobclickAgent page timing under TAG; it is paired with onPageEnd in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        JLog.v(TAG, "onResume");
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Does nothing while the fragment is detached, because getActivity() returns null then.
     * Otherwise it casts the host to MainActivity, so this fragment has to be hosted there. It
     * sets the background colour and the title and hides the left and right header controls.
     */
    private void initHead() {
        JLog.v(TAG, "initHead");
        if (getActivity() != null) {
            headView = ((MainActivity)getActivity()).getHead();
            headView.setBackgroundResource(R.color.color_ed5d36);
            headView.setTitle("收藏排行");
            headView.setRightOneBtnGone();
            headView.setRightTwoBtnGone();
            headView.setLeftBtnGone();
            headView.setLeftTextGone();
        }
    }

}
