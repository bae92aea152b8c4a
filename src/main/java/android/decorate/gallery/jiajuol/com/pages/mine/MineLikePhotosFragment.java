/*
 * Shows the signed-in user's liked photos in a two-column pull-to-refresh grid.
 * fetchFavouritePhotos runs from onViewCreated, on every onResume and on each pull. When the user
 * is logged in, a pool worker requests the collection into pagingPhotoList; otherwise a message is
 * posted at once. Either way the Handler gets the action code, clears galleryPhotoList for
 * PULL_DOWN_REFRESH, and calls fetchResourceFinished, which picks one of three empty views or
 * appends the fetched photos. Grid scrolling posts MessageEvents that MineFragment uses to set its
 * drag layout's touch mode.
 */
package android.decorate.gallery.jiajuol.com.pages.mine;

import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.biz.GalleryBiz;
import android.decorate.gallery.jiajuol.com.biz.RequestParams;
import android.decorate.gallery.jiajuol.com.biz.callbacks.MessageEvent;
import android.decorate.gallery.jiajuol.com.biz.callbacks.ResourceType;
import android.decorate.gallery.jiajuol.com.biz.dtos.CollectionBean;
import android.decorate.gallery.jiajuol.com.biz.dtos.Photo;
import android.decorate.gallery.jiajuol.com.pages.adapter.GalleryLibraryPhotoAdapter;
import android.decorate.gallery.jiajuol.com.pages.views.pull2refresh.PullToRefreshBase;
import android.decorate.gallery.jiajuol.com.pages.views.pull2refresh.PullToRefreshGridView;
import android.decorate.gallery.jiajuol.com.util.ActivityUtil;
import android.decorate.gallery.jiajuol.com.util.LoginUtil;
import android.decorate.gallery.jiajuol.com.util.ThreadPool;
import android.decorate.gallery.jiajuol.com.util.WeakReferenceHandler;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.umeng.analytics.MobclickAgent;

import github.chenupt.dragtoplayout.AttachUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineLikePhotosFragment extends Fragment implements PullToRefreshBase.OnRefreshListener {

    private static final String TAG = MineLikePhotosFragment.class.getSimpleName();

    //  下拉刷新
    private static final int PULL_DOWN_REFRESH = 0x11;
    //  上拉加载更多
    private static final int PULL_UP_LOAD_MORE = 0x22;

    //  是否已创建
    private boolean isCreated;

    private GridView gridView;
    private PullToRefreshGridView pullToRefreshGridView;

    private View emptyView;

    private RequestParams params;
    private GalleryLibraryPhotoAdapter adapter;

    private Handler handler;
    /**
     * Result of the latest fetch, set by the worker thread: null before a fetch completes and
     * after a failed one, and empty when the user has liked nothing.
     */
    private List<Photo> pagingPhotoList = new ArrayList<>();
    /**
     * The adapter's backing list, changed only in place by clear and addAll.
     */
    private List<Photo> galleryPhotoList = new ArrayList<>();

    private View unlogin_empty_view;

    private View nolike_empty_view;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can set the hint before onCreate; isCreated skips the analytics calls until
        // then.
        if (isCreated) {
            if (isVisibleToUser) {
                MobclickAgent.onPageStart(TAG);
            } else {
                MobclickAgent.onPageEnd(TAG);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_love_photo, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initParams and initViews must run first, because the fetch uses params, handler and
        // pullToRefreshGridView.
        initParams();
        initViews(view);
        fetchFavouritePhotos(PULL_DOWN_REFRESH);
    }

    private void initParams() {
        params = new RequestParams();
    }

    private void initViews(View view) {
        handler = new Handler(this);
        //  图片列表
        pullToRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.gridview_mine_love_photo);
        pullToRefreshGridView.setMode(PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH);
        pullToRefreshGridView.setOnRefreshListener(this);

        unlogin_empty_view = LayoutInflater.from(getActivity()).inflate(R.layout.unlogin_empty_view, null);
        nolike_empty_view = LayoutInflater.from(getActivity()).inflate(R.layout.nolike_empty_view, null);
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null);
        gridView = pullToRefreshGridView.getRefreshableView();
        // Two columns, each half the screen width, for example 540 px on a 1080 px screen, with
        // dimen_3 spacing in both directions.
        gridView.setNumColumns(2);
        gridView.setColumnWidth(ActivityUtil.getScreenWidth(getActivity()) / 2);
        gridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.dimen_3));
        gridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.dimen_3));

        adapter = new GalleryLibraryPhotoAdapter(getActivity(), galleryPhotoList, ResourceType.MineLikePhotosFragment.getValue());
        gridView.setAdapter(adapter);

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Reports on every scroll whether the grid is attached at its top;
                // MineFragment.onMessageEvent passes this to DragTopLayout.setTouchMode.
                EventBus.getDefault().post(new MessageEvent(AttachUtil.isAdapterViewAttach(view)));
            }
        });
        gridView.setSelection(0);
    }

    //gridWiew的自动滚顶部
    public void setGridSelection() {
        // gridView is null until initViews runs, so a call from MineFragment before this view
        // exists does nothing.
        if (gridView != null) {
            gridView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume with PULL_DOWN_REFRESH, so the handler clears galleryPhotoList
        // before the new result is appended and photos are not listed twice.
        fetchFavouritePhotos(PULL_DOWN_REFRESH);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void fetchResourceFinished() {
        pullToRefreshGridView.onRefreshComplete();
        // All three empty views are hidden first, so only the one chosen below is visible.
        nolike_empty_view.setVisibility(View.GONE);
        unlogin_empty_view.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        // Login is checked before the result, so a signed-out user sees unlogin_empty_view even
        // though pagingPhotoList is null then. When logged in, a null list means the fetch failed
        // and shows emptyView, and an empty list shows nolike_empty_view.
        if (!LoginUtil.isUserLogin(getContext())) {
            unlogin_empty_view.setVisibility(View.VISIBLE);
            pullToRefreshGridView.setEmptyView(unlogin_empty_view);
        } else if (pagingPhotoList == null) {
            emptyView.setVisibility(View.VISIBLE);
            pullToRefreshGridView.setEmptyView(emptyView);
        } else if (pagingPhotoList.size() == 0) {
            nolike_empty_view.setVisibility(View.VISIBLE);
            pullToRefreshGridView.setEmptyView(nolike_empty_view);
        } else {
            // Appends and relies on the handler to have cleared the list for a pull-down: 10 shown
            // plus a pull-up result of 6 gives 16, while a pull-down returning 6 gives 6.
            galleryPhotoList.addAll(pagingPhotoList);
            adapter.notifyDataSetChanged();
        }
    }

    private void fetchFavouritePhotos(final int action) {
        // Avoids restarting the indicator when the fetch came from the user's own pull, which is
        // already refreshing.
        if (!pullToRefreshGridView.isRefreshing()) {
            pullToRefreshGridView.setRefreshing(true);
        }
        // Reset before every fetch, so a null bean or the signed-out path leaves null for
        // fetchResourceFinished to read.
        pagingPhotoList = null;
        if (!LoginUtil.isUserLogin(getContext())) {
            // Signed out: no request is made, but the message still goes through the handler so
            // the same clear-and-finish path runs, and a PULL_DOWN_REFRESH here empties the grid.
            handler.obtainMessage(action).sendToTarget();
        } else {
            // One fetch at a time: the workers share params and pagingPhotoList.
            ThreadPool.getSingleThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    params.put("act", "user_photo_list");
                    params.put("userid", LoginUtil.getUserInfo(getContext()).getId());
                    CollectionBean collectionBean = GalleryBiz.getInstance(getActivity()).getCollection(params);
                    if (null != collectionBean){
                        // Only a non-null bean replaces the null set above; its data may itself be
                        // null or empty.
                        pagingPhotoList = collectionBean.data;
                    }
                    handler.obtainMessage(action).sendToTarget();
                }
            });
        }
    }

    @Override
    public void onPullDownRefresh() {
        // The pull-down mode for a reload and the pull-up mode for more, each set before fetching.
        pullToRefreshGridView.setMode(PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH);
        fetchFavouritePhotos(PULL_DOWN_REFRESH);
    }

    @Override
    public void onPullUpRefresh() {
        pullToRefreshGridView.setMode(PullToRefreshBase.MODE_PULL_UP_TO_REFRESH);
        fetchFavouritePhotos(PULL_UP_LOAD_MORE);
    }

    private static class Handler extends WeakReferenceHandler<MineLikePhotosFragment> {

        public Handler(MineLikePhotosFragment reference) {
            super(reference);
        }

        @Override
        protected void handleMessage(MineLikePhotosFragment reference, Message msg) {
            // PULL_DOWN_REFRESH clears the shown photos before fetchResourceFinished appends the
            // new ones; PULL_UP_LOAD_MORE takes the default branch and keeps them.
            switch (msg.what) {
                case PULL_DOWN_REFRESH: {
                    reference.galleryPhotoList.clear();
                    reference.adapter.notifyDataSetChanged();
                }
                break;
                default:
                    break;
            }
            reference.fetchResourceFinished();
        }
    }
}
