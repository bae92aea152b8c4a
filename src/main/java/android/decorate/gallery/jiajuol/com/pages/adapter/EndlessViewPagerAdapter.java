/*
 * Pages through a growing list and adds one extra loading page after the data while more may
 * exist. getItem passes each position to the nested loading fragment's getInstance, which returns
 * either the subclass's getItemFragment page or, for the index just past the list, a loading
 * fragment. When that loading fragment's activity is created, it either starts requestNext through
 * doRequest or, once setEnd(true) was called, removes itself. The subclass appends data and then
 * calls notifyDataRequestFinished, which clears the loading flag and refreshes. Loading pages
 * report POSITION_NONE, so the pager replaces them.
 */
package android.decorate.gallery.jiajuol.com.pages.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class EndlessViewPagerAdapter<T> extends FragmentStatePagerAdapter {
	/**
	 * Held by reference: a subclass grows this same list, through getDataList, before calling
	 * notifyDataRequestFinished.
	 */
	private List<T> mList;
	/**
	 * True from doRequest until notifyDataRequestFinished; while true, no second request starts.
	 */
	private boolean isLoading;
	private boolean isEnd;
	/**
	 * A value of 0 or less makes the loading page fall back to Fragment's default view.
	 */
	private int mLoadingLayoutID;
	
	private ViewPager mViewPager;
	
	public EndlessViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<T> list, int loadingLayoutID) {
		super(fragmentManager);
		
		mList = list;
		mLoadingLayoutID = loadingLayoutID;
		
		mViewPager = viewPager;
	}
	
	public List<T> getDataList() {
		return mList;
	}
	
	@Override
	public Fragment getItem(int position) {
		return EndlessViewPagerLoadingFragment.getInstance(this, position);
	}
	
	private Fragment getObjFragment(int position, Object object) {
		// The object comes from mList.get(position), so the cast to T holds.
		return getItemFragment(position, (T) object);
	}
	
	private int getLoadingLayoutID() {
		return mLoadingLayoutID;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// On notifyDataSetChanged, the pager drops a loading page and asks getItem again for that
		// position, which now returns a data page if data arrived. Data pages fall through to the
		// default result.
		if (object instanceof EndlessViewPagerLoadingFragment) {
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}
	
	@Override
	public int getCount() {
		// Example: 10 items, not ended, gives 11 pages, and index 10 is the loading page. After
		// setEnd(true) the count drops to 10.
		return isEnd ? mList.size() : mList.size() + 1;
	}
	
	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}
	
	private void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}
	
	/**
	 * 是否需要去取下一页数据
	 */
	public boolean shoudRequestNext() {
		// A request is due only while more data may exist and none is running.
		return !isEnd && !isLoading;
	}
	
	private void destroyItem(int position, Fragment fragment) {
		destroyItem(mViewPager, position, fragment);
	}
	
	private void doRequest() {
		// The flag is set before requestNext, so a subclass that finishes synchronously and calls
		// notifyDataRequestFinished leaves it cleared.
		setLoading(true);
		requestNext();
	}
	
	public void notifyDataRequestFinished() {
		setLoading(false);
		notifyDataSetChanged();
	}
	
	protected abstract void requestNext();
	
	protected abstract Fragment getItemFragment(int position, T obj);
	
	public static class EndlessViewPagerLoadingFragment extends Fragment {
		private static final String INDEX_KEY = "__index";
		
		private int index;
		/**
		 * Static, so every loading fragment sees the adapter from the latest getInstance call. It
		 * stays null if fragments are restored before any getItem, and then they do nothing.
		 */
		private static EndlessViewPagerAdapter<?> mAdapter;
		
		public EndlessViewPagerLoadingFragment() {
		}
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			
			if (mAdapter != null) {
				// The index comes from the arguments set in newInstance, so it survives a state
				// restore.
				index = getArguments().getInt(INDEX_KEY);
				
				// Once the end is known, the loading page removes itself and the refresh shrinks
				// the count by one.
				if (mAdapter.isEnd) {
					mAdapter.destroyItem(index, this);
					mAdapter.notifyDataSetChanged();
				} else if (mAdapter.shoudRequestNext()) {
					mAdapter.doRequest();
				}
			}
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			if (mAdapter != null && mAdapter.getLoadingLayoutID() > 0) {
				return inflater.inflate(mAdapter.getLoadingLayoutID(), null);
			}
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		
		private static Fragment getInstance(EndlessViewPagerAdapter<?> adapter, int index) {
			mAdapter = adapter;
			// Example: with 10 items, indexes 0 to 9 get data pages and index 10 gets a loading
			// fragment.
			return index < adapter.getDataList().size() ? adapter.getObjFragment(index, adapter.getDataList().get(index)) : newInstance(index);
		}
		
		private static Fragment newInstance(int index) {
			Bundle bundle = new Bundle();
			bundle.putInt(INDEX_KEY, index);
			Fragment fragment = new EndlessViewPagerLoadingFragment();
			fragment.setArguments(bundle);
			return fragment;
		}
	}

}
