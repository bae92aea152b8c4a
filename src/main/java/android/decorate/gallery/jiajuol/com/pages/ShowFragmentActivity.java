/*
 * Shows one fragment, chosen by the "fragID" extra, below a header bar titled from the "title"
 * extra. onCreate sets the layout and status bar colour, then initViews reads the extras "title",
 * "fragID" and "picID", adds the fragment only if none tagged "homePageFragment" exists yet, and
 * builds the header. With fragID 0, a LikeUserFragment receives the picID as its "picID" argument;
 * any other value commits an empty transaction and leaves main_content blank. getHead returns the
 * header view.
 */
package android.decorate.gallery.jiajuol.com.pages;

import android.content.Intent;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.pages.gallery.LikeUserFragment;
import android.decorate.gallery.jiajuol.com.pages.views.HeadView;
import android.decorate.gallery.jiajuol.com.util.JLog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

// 展示相应fragment 专用的activity
public class ShowFragmentActivity extends BaseActivity {

	private FragmentManager fragmentManager;
	private    HeadView mHeadView;
	private int fragID=0;
	private String title;
	private String mID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_fragment);
		setStatusBar(R.color.color_headbackground);
		initViews();
	}
	
	private void initViews() {
		Intent intent = this.getIntent();
		// The launching intent must carry extras: if it has none, bundle is null and the next line
		// throws. A missing "fragID" reads as 0, which selects LikeUserFragment.
		Bundle bundle = intent.getExtras();
		title = bundle.getString("title");
		fragID = bundle.getInt("fragID");
		mID = bundle.getString("picID");
		// 重建时 FragmentManager 已恢复原来的页面，不再添加第二个
		if (getSupportFragmentManager().findFragmentByTag("homePageFragment") == null) {
			showFragment();
		}
		// The header is rebuilt on every creation, including recreation, because setContentView in
		// onCreate replaced the whole layout.
		initHead();
	}

	private void showFragment() {
		// This field is set only here, so it stays null when recreation skips showFragment.
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		switch (fragID) {
		case 0:
			LikeUserFragment likeUserFragment = new LikeUserFragment();
			//传递参数
			Bundle bundle=new Bundle();
            bundle.putString("picID", mID);
            likeUserFragment.setArguments(bundle);
			// 提交事务
			fragmentTransaction.add(R.id.main_content, likeUserFragment,
					"homePageFragment");
			fragmentTransaction.show(likeUserFragment);
			break;
		default:
			break;
		}
		// commitAllowingStateLoss lets the commit go through even after the activity state has
		// been saved; the change is then not part of that saved state.
		fragmentTransaction.commitAllowingStateLoss();
	}
	// 初始化头部
	private void initHead() {
		JLog.v(TAG, "initHead");
		mHeadView = (HeadView) this.findViewById(R.id.head_view);
		mHeadView.setBackgroundResource(R.color.color_ed5d36);
		mHeadView.setTitle(title);
		mHeadView.setLeftBtn(R.mipmap.back_white, new HeadView.OnButtonClickListener() {

			@Override
			public void onClick(View v) {
				// The left header button closes this activity.
				finish();
			}

		});
	}

	/**
	 * Returns null if called before initViews has run initHead.
	 */
	public HeadView getHead() {
		return mHeadView;
	}
}
