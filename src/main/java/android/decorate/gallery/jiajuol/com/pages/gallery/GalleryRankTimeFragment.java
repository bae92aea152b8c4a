/*
 * Shows one period's favourites ranking as a two-column pull-to-refresh grid. The period comes
 * from the "time" argument and goes into the request params, and onViewCreated starts the first
 * refresh. fetchRankPhotos runs the request on a single-thread pool, adjusting "page" before the
 * call, and stores the result in pagingPhotoList. It then posts a message whose what is the action
 * to a Handler that holds the fragment through a weak reference. The handler clears rankPhotoList
 * on a refresh and calls fetchResourceFinished, which appends the page to the adapter's list and
 * updates the grid. params and pagingPhotoList are written by the worker and read afterwards
 * through the handler.
 */
package android.decorate.gallery.jiajuol.com.pages.gallery;

import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.biz.GalleryBiz;
import android.decorate.gallery.jiajuol.com.biz.RequestParams;
import android.decorate.gallery.jiajuol.com.biz.dtos.Photo;
import android.decorate.gallery.jiajuol.com.pages.adapter.GalleryRankPhotoAdapter;
import android.decorate.gallery.jiajuol.com.pages.views.HeadView;
import android.decorate.gallery.jiajuol.com.pages.views.pull2refresh.PullToRefreshBase;
import android.decorate.gallery.jiajuol.com.pages.views.pull2refresh.PullToRefreshGridView;
import android.decorate.gallery.jiajuol.com.util.ActivityUtil;
import android.decorate.gallery.jiajuol.com.util.Constants;
import android.decorate.gallery.jiajuol.com.util.JLog;
import android.decorate.gallery.jiajuol.com.util.RunTimeConstant;
import android.decorate.gallery.jiajuol.com.util.ThreadPool;
import android.decorate.gallery.jiajuol.com.util.WeakReferenceHandler;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @class description 首页灵感馆 收藏排行模块
 */
public class GalleryRankTimeFragment extends Fragment implements PullToRefreshBase.OnRefreshListener {
    private static final String TAG = GalleryRankTimeFragment.class.getSimpleName();
    /**
     * These values serve both as the fetch action and as the message what; the handler clears the
     * list only for PULL_DOWN_REFRESH.
     */
    private static final int PULL_DOWN_REFRESH = 0x11;
    private static final int PULL_UP_LOAD_MORE = 0x22;
    private PullToRefreshGridView pullToRefreshGridView;
    private GridView gridView;
    private GalleryRankPhotoAdapter adapter;
    private RequestParams params;
    private String time;
    /**
     * pagingPhotoList holds only the last page fetched, and the worker replaces it on each load.
     * rankPhotoList is the adapter's backing list and accumulates every photo shown.
     */
    private List<Photo> pagingPhotoList = new ArrayList<Photo>();
    private List<Photo> rankPhotoList = new ArrayList<Photo>();
    private HeadView headView;
    private View emptyView;
    private Handler handler;
    private TextView tv_day;
    private TextView tv_week;
    private TextView tv_month;
    private boolean isCreated;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initHead();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    /**
     * The ViewPager calls this when pages switch. isCreated skips calls that arrive before
     * onCreate, so timing is reported only for fragments that exist. Every period page reports
     * under the same TAG.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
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
        return inflater.inflate(R.layout.fragment_gallery_rank, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to "day" when no "time" argument is present; the parent pager always supplies
        // week, month or year.
        time = getArguments().getString("time", "day");
        initParams();
        initViews(view);
        fetchRankPhotos(PULL_DOWN_REFRESH);
    }

    public void initHead() {

    }


    private void initParams() {
        // Requests start at page 1 with 24 photos per page. fetchRankPhotos later rewrites
        // only "page".
        params = new RequestParams();
        params.put("act", "photo_collect_rank");
        params.put("page", "1");
        params.put("pagesize", Constants.PAGESIZE);
        params.put("time", time);
        params.put("v", RunTimeConstant.V);
    }

    private void resetTabBtn() {
        tv_day.setTextColor(getResources().getColor(R.color.color_text_767676));
        tv_week.setTextColor(getResources().getColor(R.color.color_text_767676));
        tv_month.setTextColor(getResources().getColor(R.color.color_text_767676));
    }

    private void initViews(View view) {
        // The handler must exist before fetchRankPhotos in onViewCreated, because the worker posts
        // to it when the request finishes.
        handler = new Handler(this);
        pullToRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.gridview_rank_photo);
        pullToRefreshGridView.setMode(PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH);
        pullToRefreshGridView.setOnRefreshListener(this);
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null);
        gridView = pullToRefreshGridView.getRefreshableView();
        gridView.setNumColumns(2);
        // Each column is given half the screen width to match the two columns set above.
        gridView.setColumnWidth(ActivityUtil.getScreenWidth(getActivity()) / 2);
        gridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.dimen_5));
        gridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.dimen_5));
        adapter = new GalleryRankPhotoAdapter(getActivity(), rankPhotoList);
        gridView.setAdapter(adapter);
        // Returning false leaves scrolling and item clicks to the grid. An event is logged on
        // every finger lift, including at the end of a scroll.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    MobclickAgent.onEvent(getContext(), "RankPictureList");// 排行榜图片列表
                }
                return false;
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Reached from the handler after the worker has stored its page in pagingPhotoList.
     */
    private void fetchResourceFinished() {
        pullToRefreshGridView.onRefreshComplete();
        // Set after every load, whatever mode was set before the request.
        pullToRefreshGridView.setMode(PullToRefreshBase.MODE_BOTH);
        // A null or empty page shows the empty view; the grid is told of the list, which a refresh
        // has cleared. Otherwise the page is appended.
        if (pagingPhotoList == null || pagingPhotoList.size() == 0) {
            adapter.notifyDataSetChanged();
            pullToRefreshGridView.setEmptyView(emptyView);
        } else {
            rankPhotoList.addAll(pagingPhotoList);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * <p>
     * 获取排行图片列表
     * </p>
     */
    private void fetchRankPhotos(final int action) {
        // Shows the refresh indicator for loads started in code, such as the first load or
        // setRefresh. A load started by the user's pull is already refreshing and is left as it
        // is.
        if (!pullToRefreshGridView.isRefreshing()) {
            pullToRefreshGridView.setRefreshing(true);
        }

        ThreadPool.getSingleThreadPool().execute(new Runnable() {
            public void run() {
                if (pagingPhotoList != null) {
                    pagingPhotoList.clear();
                }
                // requestPage is computed from the current "page". For example, if "page" is "2",
                // a load-more requests page 3. If "page" cannot be parsed, requestPage stays 1 and
                // page 1 is requested.
                int requestPage = 1;
                if (action == PULL_DOWN_REFRESH) {
                    params.put("page", "1");
                } else {
                    try {
                        requestPage = Integer.parseInt(params.get("page")) + 1;
                    } catch (Exception e) {
                        JLog.e(TAG, e.toString());
                    }
                    params.put("page", Integer.toString(requestPage));
                }

                pagingPhotoList = GalleryBiz.getInstance(getActivity()).getGalleryRankPhotos(params);
                // A failed load-more asks for the same page again next time.
                if (pagingPhotoList == null && action != PULL_DOWN_REFRESH) {
                    params.put("page", Integer.toString(requestPage - 1));
                }

                // Only the action travels in the message; the result is read from pagingPhotoList
                // when the handler calls fetchResourceFinished.
                handler.obtainMessage(action).sendToTarget();
            }
        });
    }

    /**
     * Does nothing while a load is in progress. Otherwise it scrolls the grid to the top and
     * reloads from page 1.
     */
    public void setRefresh() {
        if (!pullToRefreshGridView.isRefreshing()) {
            if (gridView != null) {
                gridView.smoothScrollToPosition(0);
            }
            pullToRefreshGridView.setMode(PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH);
            fetchRankPhotos(PULL_DOWN_REFRESH);
        }
    }

    @Override
    public void onPullDownRefresh() {
        // Narrows the mode to the gesture in progress; fetchResourceFinished restores both
        // directions once the load ends.
        pullToRefreshGridView.setMode(PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH);
        fetchRankPhotos(PULL_DOWN_REFRESH);
    }

    @Override
    public void onPullUpRefresh() {
        pullToRefreshGridView.setMode(PullToRefreshBase.MODE_PULL_UP_TO_REFRESH);
        fetchRankPhotos(PULL_UP_LOAD_MORE);
    }

    /**
     * Static, so it holds no implicit reference to the fragment. It reaches the fragment through
     * WeakReferenceHandler, which hands it in as reference.
     */
    private static class Handler extends WeakReferenceHandler<GalleryRankTimeFragment> {
        public Handler(GalleryRankTimeFragment reference) {
            super(reference);
        }

        @Override
        protected void handleMessage(GalleryRankTimeFragment reference,
                                     Message msg) {
            switch (msg.what) {
                case PULL_DOWN_REFRESH:
                    // The shown list is cleared in the same main-thread step as the append that
                    // follows, so a refresh replaces the old photos in one update of the grid.
                    reference.rankPhotoList.clear();
                    break;
                default:
                    break;
            }
            reference.fetchResourceFinished();
        }
    }
}
