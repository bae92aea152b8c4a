/*
 * Shows the signed-in user's avatar and name above a DragTopLayout whose ViewPager holds one
 * MineLikePhotosFragment. Views are built in onViewCreated. Each onResume reloads the header from
 * LoginUtil and registers for EventBus, and onPause unregisters. MessageEvents posted while the
 * photo grid scrolls set the drag layout's touch mode. When the fragment is shown again with the
 * panel collapsed, it opens the panel and scrolls the grid to the top.
 */
package android.decorate.gallery.jiajuol.com.pages.mine;

import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.biz.callbacks.MessageEvent;
import android.decorate.gallery.jiajuol.com.biz.dtos.UserInfo;
import android.decorate.gallery.jiajuol.com.pages.mine.login.LoginActivity;
import android.decorate.gallery.jiajuol.com.pages.mine.settings.SettingsActivity;
import android.decorate.gallery.jiajuol.com.pages.views.HeadView;
import android.decorate.gallery.jiajuol.com.util.JLog;
import android.decorate.gallery.jiajuol.com.util.LoginUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends Fragment {

    private static final String TAG = "MineFragment";

    //  是否已创建
    private boolean isCreated;
    private boolean isLogin = false;

    private HeadView headView;
    private DragTopLayout dragLayout;
    private ImageView settings;
    private FragmentPagerAdapter mAdapter;
    private ViewPager mViewPager;
    /**
     * Pages of the ViewPager, read by the adapter's getCount and getItem; initViews adds the
     * single photo fragment.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private TextView mine_name;
    private SimpleDraweeView mine_logo;
    private MineLikePhotosFragment mineLikePhotosFragment;
    private UserInfo userInfo;
    private LinearLayout ll_mine;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment comes back into view with the header collapsed: the top view
        // is reopened and the grid is scrolled to its first item, so both start from the top.
        if (!hidden && DragTopLayout.PanelState.COLLAPSED == dragLayout.getState()) {
            dragLayout.toggleTopView();
            mineLikePhotosFragment.setGridSelection();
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
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * event.message comes from the grid's scroll listener in MineLikePhotosFragment, which reports
     * whether the grid is attached at its top, and is passed straight to setTouchMode.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        dragLayout.setTouchMode(event.message);
    }

    private void initViews(View view) {
        dragLayout = (DragTopLayout) view.findViewById(R.id.drag_layout);
        settings = (ImageView) view.findViewById(R.id.settings);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsActivity.startActivity(getActivity());
            }
        });
        mine_name = (TextView) view.findViewById(R.id.mine_name);
        mine_logo = (SimpleDraweeView) view.findViewById(R.id.mine_logo);
        // An avatar tap branches on login state: a signed-in user opens UserInfoActivity with
        // their own id, and anyone else goes to LoginActivity.
        mine_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(LoginUtil.isUserLogin(getContext())){
                    UserInfoActivity.startActivity(getActivity(),LoginUtil.getUserInfo(getContext()).getId());
                }else{
                    LoginActivity.startActivity(getActivity());
                }

            }
        });

        mineLikePhotosFragment = new MineLikePhotosFragment();
        mFragments.add(mineLikePhotosFragment);

        mViewPager = (ViewPager) view.findViewById(R.id.id_viewpager);
        // Built on the child fragment manager because the pages are nested inside this fragment.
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

    }

    @Override
    public void onStop() {
        super.onStop();
        JLog.v(TAG, "onStop");
    }

    @Override
    public void onResume() {
        super.onResume();
        JLog.v(TAG, "onResume");
        MobclickAgent.onPageStart(TAG);
        //  用户数据
        initLoginData();
        // Registered in onResume and unregistered in onPause, so the subscription exists only
        // while the fragment is resumed and each register has a matching unregister.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        EventBus.getDefault().unregister(this);
    }

    //  用户数据
    private void initLoginData() {
        // Runs on every resume, so the header follows LoginUtil's current state after returning
        // from another screen; a null user means signed out, so the avatar URI is cleared and the
        // name slot shows the login prompt string.
        UserInfo userInfo = LoginUtil.getUserInfo(getContext());
        if (userInfo != null) {
            mine_logo.setDrawingCacheEnabled(true);
            mine_logo.setImageURI(Uri.parse(userInfo.getImgfile()));
            mine_name.setText(userInfo.getUsername());
        }else {
            mine_logo.setImageURI((Uri) null);
            mine_name.setText(getString(R.string.login_text));
        }
    }
}
