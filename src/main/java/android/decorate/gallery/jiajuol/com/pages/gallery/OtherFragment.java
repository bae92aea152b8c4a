/*
 * Loads one user's photo list page by page from the gallery service and shows it in a two-column
 * staggered grid. onViewCreated reads the arguments, builds the shared request map params (action,
 * page, page size, user id), sets up the views and starts a refresh. A refresh sets page to 1 and
 * replaces the rows. A load-more increments page and appends the rows, and a failed load-more
 * steps page back. The "new_mine_fragment" flag picks which of two analytics maps records user_id
 * and page_index and is sent when a page ends. Favourite-count events arrive over EventBus between
 * onCreateView and onDestroyView.
 */
package android.decorate.gallery.jiajuol.com.pages.gallery;

import android.decorate.gallery.jiajuol.com.JApplication;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.pages.ImageViewActivity;
import android.decorate.gallery.jiajuol.com.util.Constants;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.jiajuol.commonlib.BaseFragment;
import com.android.jiajuol.commonlib.biz.dtos.BaseListResponseData;
import com.android.jiajuol.commonlib.biz.dtos.BaseResponse;
import android.decorate.gallery.jiajuol.com.biz.dtos.Photo;
import com.android.jiajuol.commonlib.biz.newBiz.GalleryBiz;
import com.android.jiajuol.commonlib.callbacks.AddFavNumGalleryEvent;
import com.android.jiajuol.commonlib.pages.ImageLikeHelp;
import android.decorate.gallery.jiajuol.com.pages.adapter.GalleryPhotoAdapter;
import android.decorate.gallery.jiajuol.com.pages.expandtab.ExpandTabView;
import android.decorate.gallery.jiajuol.com.pages.views.HeadView;
import android.decorate.gallery.jiajuol.com.pages.views.ToastView;
import android.decorate.gallery.jiajuol.com.util.JLog;
import android.decorate.gallery.jiajuol.com.util.LoginUtil;
import com.android.jiajuol.commonlib.util.UmengEventUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jiajuol.analyticslib.AnalyzeAgent;
import com.jiajuol.analyticslib.bean.AnalyEventMap;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

/**
 * Lists a user's photos in a staggered grid with pull-to-refresh and load-more.
 */
public class OtherFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {

    private static final String logTag = OtherFragment.class.getSimpleName();
    /**
     * Load types for loadPhotos; only their distinctness matters, since any value other than
     * PULL_DOWN_REFRESH takes the load-more path.
     */
    private static final int PULL_DOWN_REFRESH = 0x11;
    private static final int PULL_UP_LOAD_MORE = 0x12;
    private RecyclerView recyclerView;
    private GalleryPhotoAdapter adapter;
    private ExpandTabView expandTabView;

    /**
     * Request parameters shared by every request and also handed to ImageViewActivity; "page"
     * holds the last page requested, as a decimal string.
     */
    private Map<String, String> params;
    private SwipyRefreshLayout refreshLayout;
    private String userId;
    private String newMineFragment;
    /**
     * analyEvents is used unless the flag equals "new_mine_fragment", in which case
     * mineAnalyEvents is used; each holds user_id and page_index.
     */
    private AnalyEventMap analyEvents = new AnalyEventMap();
    private AnalyEventMap mineAnalyEvents = new AnalyEventMap();

    private void readArguments() {
        Bundle bundle = getArguments();
        // Arguments must be set before the view is created; newMineFragment is null when the
        // activity left the flag out.
        userId = bundle.getString("useid");
        newMineFragment = bundle.getString("new_mine_fragment");
    }

    /**
     * Adjusts params["page"] and the analytics page_index for the load type, then sends one
     * request. Its subscriber ends the spinner and the load-more state, then replaces or appends
     * rows or shows an error.
     */
    private void loadPhotos(int loadType) {
        if (loadType == PULL_DOWN_REFRESH) {
            // Also shows the spinner for the first load started from onViewCreated, not only for a
            // pull by the user.
            refreshLayout.setRefreshing(true);
            params.put("page", "1");
            if (!TextUtils.isEmpty(newMineFragment) && newMineFragment.equals("new_mine_fragment")) {
                mineAnalyEvents.put("page_index", params.get("page"));
            } else {
                analyEvents.put("page_index", params.get("page"));
            }
        } else {
            // Next page number: a stored "3" becomes 4; if the stored value does not parse, page
            // stays 1 and the error is logged.
            int page = 1;
            try {
                page = Integer.parseInt(params.get("page"));
                ++page;
            } catch (Exception ex) {
                JLog.e(logTag, ex.toString());
            }
            if (!TextUtils.isEmpty(newMineFragment) && newMineFragment.equals("new_mine_fragment")) {
                // Ends the analytics page for the current index before page_index moves forward.
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), mineAnalyEvents);
            } else {
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), analyEvents);
            }
            params.put("page", Integer.toString(page));
            if (!TextUtils.isEmpty(newMineFragment) && newMineFragment.equals("new_mine_fragment")) {
                mineAnalyEvents.put("page_index", params.get("page"));
            } else {
                analyEvents.put("page_index", params.get("page"));
            }
        }
        // Builds a new GalleryBiz for each request, on the application context.
        GalleryBiz galleryBiz = new GalleryBiz(JApplication.appContext);
        galleryBiz.getGalleryLibraryPhotos(params, new Subscriber<BaseResponse<BaseListResponseData<Photo>>>() {
            @Override
            public void onCompleted() {
                refreshLayout.setRefreshing(false);
                adapter.loadMoreComplete();
            }

            @Override
            public void onError(Throwable e) {
                // The try covers everything in the handler, including the page step-back parse, so
                // an error here is only logged.
                try {
                    refreshLayout.setRefreshing(false);
                    adapter.loadMoreComplete();
                    // Calling loadMoreComplete and then loadMoreFail leaves the footer in its
                    // failed state.
                    adapter.loadMoreFail();
                    // A failed load-more asks for the same page again next time.
                    if (loadType == PULL_UP_LOAD_MORE) params.put("page", Integer.toString(Integer.parseInt(params.get("page")) - 1));
                    // The error page shows only when no rows are on screen; otherwise the toast
                    // alone reports the failure.
                    if (adapter.getData().size() == 0)
                        showErrorPage(0);
                    ToastView.showNetWorkExceptionAutoDissmiss(JApplication.getAppContext(), e);
                } catch (Exception ex) {
                    JLog.e("onError", ex.toString());
                }
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<Photo>> responseData) {
                // "1000" is the code treated as success; any other code leads to the server
                // description being shown.
                if ("1000".equals(responseData.getCode())) {
                    List<Photo> items = responseData.getData().getList();
                    if (loadType == PULL_UP_LOAD_MORE) {
                        // Compares the rows shown before this page is appended with the server
                        // total: 40 rows against a count of 40 ends load-more and shows the
                        // no-more-data toast.
                        if (adapter.getData().size() >= responseData.getData().getCount()) {
                            ToastView.showAutoDismiss(getContext(), getString(R.string.no_more_data));
                            adapter.loadMoreEnd();
                            adapter.setEnableLoadMore(false);
                        }
                    }
                    if (items != null) {
                        // A refresh replaces the rows, so an empty refresh empties the list.
                        if (loadType == PULL_DOWN_REFRESH) {
                            adapter.setNewData(items);
                            recyclerView.smoothScrollToPosition(0);
                        } else
                            adapter.addData(items);

                    }
                    // showErrorPage gets 1 for an empty list here and 0 in onError after a failed
                    // request.
                    if (adapter.getData().size() == 0)
                        showErrorPage(1);
                    else
                        hideErrorPage();
                } else {
                    // For a non-success code with no rows, the inherited error views show the
                    // server description and hide the network tip; with rows, a toast shows it
                    // instead.
                    if (adapter.getData().size() == 0) {
                        tv_network_connect_failed.setText(responseData.getDescription());
                        tv_net_failed_tips.setVisibility(View.GONE);
                        if (errorPage != null)
                            errorPage.setVisibility(View.VISIBLE);
                    } else
                        ToastView.showAutoDismiss(getContext(), responseData.getDescription());
                }
            }
        });
    }

    private void initViews(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.gridview_library_photo);
        recyclerView.setHasFixedSize(true);
        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipy_container);
        refreshLayout.setColorSchemeResources(R.color.color_D2451F, R.color.color_D2451F);
        refreshLayout.setOnRefreshListener(this);
        // Only the top edge pulls to refresh; further pages come from the adapter's load-more.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);

        adapter = new GalleryPhotoAdapter(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPhotos(PULL_UP_LOAD_MORE);
            }
        }, recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the ll_container child likes that photo; any other child opens the image
                // viewer with the whole list, the position and params.
                if (view.getId() == R.id.ll_container) {
                    Photo photo = (Photo) adapter.getData().get(position);
                    ImageLikeHelp likeHelp = new ImageLikeHelp(mContext, view, getPageId());
                    likeHelp.likePhoto(photo.getPhoto_id(), photo.getLabel());
                } else {
                    List<Photo> datas = adapter.getData();
                    UmengEventUtil.onEvent(getContext(), "clickInspirationList");
                    ImageViewActivity.startActivity(getActivity(), datas, position, Constants.PICTUREMARK, params);
                }
            }
        });


        expandTabView = (ExpandTabView) view.findViewById(R.id.expand_tab);
        expandTabView.setVisibility(View.GONE);
        // A spacer header above the grid; the layout's tab bar and its own head view are hidden.
        LinearLayout space = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_space, null);
        adapter.setHeaderView(space);
        HeadView headView = (HeadView) view.findViewById(R.id.head_view);
        headView.setVisibility(View.GONE);

    }

    private void initParams() {

        params = new HashMap<>();
        params.put("action", "get_user_photo_list");
        params.put("page", "1");
        params.put("page_size", Constants.PAGESIZE);
        // user_base_id comes from the "useid" argument, set before the first request.
        params.put("user_base_id", userId);
        // Seeds the chosen analytics map with the user id and page 1, matching the first request.
        if (!TextUtils.isEmpty(newMineFragment) && newMineFragment.equals("new_mine_fragment")) {
            mineAnalyEvents.put("user_id", userId);
            mineAnalyEvents.put("page_index", "1");
        } else {
            analyEvents.put("user_id", userId);
            analyEvents.put("page_index", "1");
        }
    }

    public void setRefreshEnabled(boolean enable) {
        // Does nothing until initViews has set refreshLayout, so the activity may call this before
        // the view exists.
        if (refreshLayout != null)
            refreshLayout.setEnabled(enable);
    }

    @Override
    public String getPageId() {
        return "user_favorite_photo_list";
    }

    /**
     * Every row whose photo id matches is updated: status 1 adds one, -1 subtracts one but stays
     * at least zero (a "0" stays 0), and other statuses leave the count. photo_fav_nums must hold
     * a decimal integer. The whole list is then redrawn.
     */
    @Subscribe
    public void onAddFavEvent(AddFavNumGalleryEvent event) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (event.photoId.equals(adapter.getData().get(i).getPhoto_id())) {
                int num = Integer.parseInt(adapter.getData().get(i).getPhoto_fav_nums());
                if (event.status == 1) {
                    num += 1;
                } else if (event.status == -1) {
                    num -= 1;
                    num = Math.max(0, num);
                }
                adapter.getData().get(i).setPhoto_fav_nums(String.valueOf(num));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gallery_library_recycler, container, false);
        // Paired with the unregister in onDestroyView, so events are received only while the view
        // exists.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Ends the analytics page with the current index before loadPhotos resets page to 1.
        if (!TextUtils.isEmpty(newMineFragment) && newMineFragment.equals("new_mine_fragment")) {
            AnalyzeAgent.getInstance().onPageEnd(getPageId(), mineAnalyEvents);
        } else {
            AnalyzeAgent.getInstance().onPageEnd(getPageId(), analyEvents);
        }
        loadPhotos(PULL_DOWN_REFRESH);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initParams needs userId and the flag, and loadPhotos needs params,
        // refreshLayout and adapter.
        readArguments();
        initParams();
        initViews(view);
        loadPhotos(PULL_DOWN_REFRESH);
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResume) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResume);
        // Becoming visible starts an analytics page; being hidden ends it with the map the flag
        // selects.
        if (isVisibleToUser) {
            AnalyzeAgent.getInstance().onPageStart();
        } else {
            if (!TextUtils.isEmpty(newMineFragment) && newMineFragment.equals("new_mine_fragment")) {
                // For the mine variant, user_id becomes the logged-in user's id, or user_id and
                // page_index are cleared when no one is logged in.
                if (LoginUtil.isUserLogin(mContext)) {
                    mineAnalyEvents.put("user_id", LoginUtil.getUserId(mContext));
                } else {
                    mineAnalyEvents.put("user_id", null);
                    mineAnalyEvents.put("page_index", null);
                }
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), mineAnalyEvents);
            } else {
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), analyEvents);
            }
        }
    }

    @Override
    protected void reloadErrorPage() {
        super.reloadErrorPage();
        // Retrying from the error page runs a full refresh from page 1.
        onRefresh(SwipyRefreshLayoutDirection.TOP);
    }
}
