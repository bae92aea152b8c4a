package android.decorate.gallery.jiajuol.com.pages.mine;

import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.pages.BaseActivity;
import android.decorate.gallery.jiajuol.com.pages.views.HeadView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 *其它用户收藏相册
 */
public class OtherCollectionActivity extends BaseActivity  {

	private ViewPager mViewPager;
	private String userid;
	private String userName;
	private HeadView mHeadView;

	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentPagerAdapter mAdapter;
	private OtherFragment otherFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_other_collection);
		setStatusBar(R.color.color_headbackground);
		// The intent must carry extras with "userid" and "username". Without a bundle, the reads
		// below have nothing to read from.
		Bundle extra = getIntent().getExtras();
		userid = extra.getString("userid");
		userName = extra.getString("username");

		// The head must be built after userName is read, because its title is userName followed by
		// "的收藏". A missing name shows as "null的收藏".
		initHead();
		initViews();
		MobclickAgent.onEvent(this,"hisCollection");
	}

	 private void initViews() {
		 otherFragment=new OtherFragment();
		 Bundle bundle=new Bundle();
		 // OtherFragment reads "userid" from these arguments to build its request, so the key
		 // names must match the ones it reads.
		 bundle.putString("userid",userid);
		 bundle.putString("username",userName);
		 otherFragment.setArguments(bundle);
		 mFragments.add(otherFragment);
		 mViewPager = (ViewPager)findViewById(R.id.id_viewpager);
		 // There is one page per entry in mFragments. getCount follows the list size, so adding a
		 // fragment to mFragments adds a page.
		 mAdapter = new FragmentPagerAdapter(getSupportFragmentManager())
		 {
			 @Override
			 public int getCount()
			 {

				 return mFragments.size();
			 }

			 @Override
			 public Fragment getItem(int position)
			 {
				 return mFragments.get(position);
			 }
		 };
		 mViewPager.setAdapter(mAdapter);
	 }



	/**
	 * 初始化公共头部
	 */
	private void initHead() {
		String mViewTitle = userName + "的收藏";
		mHeadView = (HeadView) findViewById(R.id.head_view);
		mHeadView.setBackgroundResource(R.color.color_headbackground);
		mHeadView.setTitle(mViewTitle);
		mHeadView.setLeftBtn(R.mipmap.back_gray, new HeadView.OnButtonClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mHeadView.setRightOneBtnGone();
		mHeadView.setRightTwoBtnGone();
	}


	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}
}
