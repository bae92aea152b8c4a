package android.decorate.gallery.jiajuol.com.pages.mine;

import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.biz.GalleryBiz;
import android.decorate.gallery.jiajuol.com.biz.RequestParams;
import android.decorate.gallery.jiajuol.com.biz.callbacks.ResourceType;
import android.decorate.gallery.jiajuol.com.biz.dtos.Category;
import android.decorate.gallery.jiajuol.com.biz.dtos.CollectionBean;
import android.decorate.gallery.jiajuol.com.biz.dtos.Photo;
import android.decorate.gallery.jiajuol.com.biz.dtos.TypeList;
import android.decorate.gallery.jiajuol.com.pages.adapter.GalleryLibraryPhotoAdapter;
import android.decorate.gallery.jiajuol.com.pages.expandtab.ExpandTabView;
import android.decorate.gallery.jiajuol.com.pages.views.HeadView;
import android.decorate.gallery.jiajuol.com.pages.views.pull2refresh.PullToRefreshBase;
import android.decorate.gallery.jiajuol.com.pages.views.pull2refresh.PullToRefreshGridView;
import android.decorate.gallery.jiajuol.com.util.ActivityUtil;
import android.decorate.gallery.jiajuol.com.util.Constants;
import android.decorate.gallery.jiajuol.com.util.FilterSPUtil;
import android.decorate.gallery.jiajuol.com.util.JLog;
import android.decorate.gallery.jiajuol.com.util.ThreadPool;
import android.decorate.gallery.jiajuol.com.util.WeakReferenceHandler;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows photos another user has collected in a two-column grid, 24 per page. Pulling down reloads
 * page 1 and pulling up appends the next page.
 */
public class OtherFragment extends Fragment implements PullToRefreshBase.OnRefreshListener {

    private static final String TAG = OtherFragment.class.getSimpleName();

    /**
     * These codes are both the action passed to fetchGalleryLibraryPhotos and the message "what"
     * the handler switches on. The values must stay distinct.
     */
    private static final int PULL_DOWN_REFRESH = 0X11;
    private static final int PULL_UP_LOAD_MORE = 0X12;
    private static final int FETCH_TYPE_ITEM = 0X13;

    private boolean isCreated;


    private PullToRefreshGridView pullToRefreshGridView;
    private GridView gridView;
    private GalleryLibraryPhotoAdapter adapter;
    private ExpandTabView expand_tab;
    private Handler handler;
    private RequestParams params;

    private List<Photo> pagingPhotoList = new ArrayList<>();
    private List<Photo> galleryPhotoList = new ArrayList<>();

    private View emptyView;
    private View emptyView_no_data;

    private List<Category> categoryList = new ArrayList<>();
    private ArrayList<TypeList> list;
    private HeadView headView;
    private String userId;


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

        if (isCreated) {
            if (isVisibleToUser) {

            } else {

            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery_library, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters. userId must be read before initParams stores it, and the views must exist
        // before the first fetch touches the grid and adapter.
        getBundleData();
        initParams();
        initViews(view);
        fetchGalleryLibraryPhotos(PULL_DOWN_REFRESH);
    }

    private void getBundleData() {
        // This requires arguments containing "userid", as set by OtherCollectionActivity.
        userId = getArguments().getString("userid");

    }

    private void initParams() {
        params = new RequestParams();
        params.put("act", "user_like_photolist");
        params.put("userid", userId);
        // The page number is stored as a string. The next-page logic parses it back, so it must
        // stay numeric.
        params.put("page", "1");
        params.put("pagesize", Constants.PAGESIZE);
    }

    private void initViews(View view) {
        handler = new Handler(this);
        pullToRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.gridview_library_photo);
        pullToRefreshGridView.setMode(PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH);
        pullToRefreshGridView.setOnRefreshListener(this);
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null);
        emptyView_no_data = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_no_data, null);
        gridView = pullToRefreshGridView.getRefreshableView();
        gridView.setNumColumns(2);
        // Each column is half the screen width; for example, a 1080 px screen gives 540 px
        // columns.
        gridView.setColumnWidth(ActivityUtil.getScreenWidth(getActivity()) / 2);
        gridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.dimen_3));
        gridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.dimen_3));
        // The adapter is given galleryPhotoList itself. That list is only cleared and appended in
        // place, so the same instance must be kept for notifyDataSetChanged to show changes.
        adapter = new GalleryLibraryPhotoAdapter(getActivity(), galleryPhotoList, ResourceType.OtherFragment.getValue());
        gridView.setAdapter(adapter);
        expand_tab = (ExpandTabView) view.findViewById(R.id.expand_tab);
        expand_tab.setVisibility(View.GONE);
    }

    /**
     * Static, so pending messages hold no implicit reference to the fragment. The fragment is
     * handed to handleMessage through the base class instead.
     */
    private static class Handler extends WeakReferenceHandler<OtherFragment> {

        public Handler(OtherFragment reference) {
            super(reference);
        }

        @Override
        protected void handleMessage(OtherFragment reference, Message msg) {
            switch (msg.what) {
                case PULL_DOWN_REFRESH:
                    // A refresh drops the accumulated items before the new page is appended. This
                    // happens on the handler's thread, not the worker thread.
                    reference.galleryPhotoList.clear();
                    reference.adapter.notifyDataSetChanged();
                    reference.fetchResourceFinished();
                    break;
                case PULL_UP_LOAD_MORE:
                    reference.fetchResourceFinished();
                    break;
                case FETCH_TYPE_ITEM:
                    break;
            }
        }
    }

    /**
     * There are three outcomes. If the response had a null data list, the error view is shown. If
     * the page is empty or the request returned nothing, the no-data view is shown. Otherwise the
     * page is appended and the grid is notified.
     */
    private void fetchResourceFinished() {
        pullToRefreshGridView.onRefreshComplete();
        pullToRefreshGridView.setMode(PullToRefreshBase.MODE_BOTH);
        emptyView_no_data.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        if (pagingPhotoList == null) {
            emptyView.setVisibility(View.VISIBLE);
            pullToRefreshGridView.setEmptyView(emptyView);
        } else if (pagingPhotoList.size() == 0) {
            emptyView_no_data.setVisibility(View.VISIBLE);
            pullToRefreshGridView.setEmptyView(emptyView_no_data);
        } else {
            // An empty later page leaves the existing items in place, but the page counter has
            // already advanced.
            galleryPhotoList.addAll(pagingPhotoList);
            adapter.notifyDataSetChanged();
        }
    }

    private void fetchGalleryLibraryPhotos(final int action) {
        if (action == PULL_DOWN_REFRESH) {
            pullToRefreshGridView.setMode(PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH);
        }

        // Only starts the refreshing indicator if it is not already showing, such as when the pull
        // gesture already set it.
        if (!pullToRefreshGridView.isRefreshing()) {
            pullToRefreshGridView.setRefreshing(true);
        }

        ThreadPool.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The previous response may have set this to null.
                if (pagingPhotoList != null) {
                    pagingPhotoList.clear();
                }
                initParamsWithFilter(params);
                if (action == PULL_DOWN_REFRESH) {
                    params.put("page", "1");
                } else {
                    int page = 1;
                    try {
                        // The next page is the stored page plus one, so "3" becomes "4". If the
                        // stored value cannot be parsed, the page falls back to 1.
                        page = Integer.parseInt(params.get("page")) + 1;
                    } catch (Exception e) {
                        JLog.e(TAG, e.toString());
                    }
                    params.put("page", Integer.toString(page));
                }
                adapter.setPageNum(Integer.parseInt(params.get("page")),userId);

                // If the bean is null, the cleared list remains, so the no-data view is shown.
                CollectionBean collectionBean = GalleryBiz.getInstance(getActivity()).getCollection(params);
                if (collectionBean != null) {
                    pagingPhotoList = collectionBean.data;
                } else if (action == PULL_UP_LOAD_MORE) {
                    // A failed load-more asks for the same page again next time.
                    params.put("page", Integer.toString(Integer.parseInt(params.get("page")) - 1));
                }

                // The action goes out as the message "what", so the handler knows whether to clear
                // before appending.
                handler.obtainMessage(action).sendToTarget();
            }
        });
    }

    private void initParamsWithFilter(RequestParams params) {
        HashMap<String, String> filters = FilterSPUtil.getAllFilterItem(getContext());
        for (Category category : categoryList) {
            // A saved filter value is sent. A category with no saved value has its key removed, so
            // a cleared filter is not resent.
            if (filters.get(category.getTag_type_name()) != null) {
                params.put(category.getTag_type_name(), filters.get(category.getTag_type_name()));
            } else {
                params.remove(category.getTag_type_name());
            }
        }
    }

    @Override
    public void onPullDownRefresh() {
        pullToRefreshGridView.setMode(PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH);
        fetchGalleryLibraryPhotos(PULL_DOWN_REFRESH);
    }

    @Override
    public void onPullUpRefresh() {
        pullToRefreshGridView.setMode(PullToRefreshBase.MODE_PULL_UP_TO_REFRESH);
        fetchGalleryLibraryPhotos(PULL_UP_LOAD_MORE);
    }
}
