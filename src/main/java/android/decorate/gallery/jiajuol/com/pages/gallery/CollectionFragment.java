/*
 * Shows the signed-in user's favorited photos as a paged list fetched through GalleryBiz, with a
 * pull-down reload and a load-more that the adapter triggers near the end. Every request goes
 * through loadPage, which rewrites the "page" entry of the shared params map, records that page
 * for analytics, and has its subscriber either merge rows into the adapter or fill the empty view.
 * onViewCreated builds params and the views before the first load, because loadPage uses all of
 * them. EventBus delivers favorite-count changes to onAddFavEvent while the view exists.
 */
package android.decorate.gallery.jiajuol.com.pages.gallery;

import android.content.Intent;
import android.decorate.gallery.jiajuol.com.JApplication;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.pages.ImageViewActivity;
import android.decorate.gallery.jiajuol.com.pages.adapter.CollectionAdapter;
import android.decorate.gallery.jiajuol.com.util.Constants;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.jiajuol.commonlib.BaseFragment;
import com.android.jiajuol.commonlib.biz.dtos.BaseListResponseData;
import com.android.jiajuol.commonlib.biz.dtos.BaseResponse;
import android.decorate.gallery.jiajuol.com.biz.dtos.Photo;
import com.android.jiajuol.commonlib.biz.newBiz.GalleryBiz;
import com.android.jiajuol.commonlib.callbacks.AddFavNumGalleryEvent;
import com.android.jiajuol.commonlib.pages.views.EmptyView;
import android.decorate.gallery.jiajuol.com.pages.views.HeadView;
import android.decorate.gallery.jiajuol.com.pages.views.ToastView;
import android.decorate.gallery.jiajuol.com.util.JLog;
import android.decorate.gallery.jiajuol.com.util.RunTimeConstant;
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

public class CollectionFragment extends BaseFragment
    implements BaseQuickAdapter.RequestLoadMoreListener, SwipyRefreshLayout.OnRefreshListener {
  private static final String TAG = CollectionFragment.class.getSimpleName();
  /**
   * Load-mode tags that are only compared with each other inside loadPage and its subscriber.
   */
  private static final int PULL_DOWN_REFRESH = 0x11;
  private static final int PULL_UP_LOAD_MORE = 0x22;
  private SwipyRefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  private CollectionAdapter adapter;

  /**
   * Request map reused by every load, where only "page" changes; it is also handed to
   * ImageViewActivity, which then gets the same query.
   */
  private Map<String, String> params;
  private EmptyView emptyView;
  /**
   * Analytics payload whose "page_index" follows the page last requested and is sent with each
   * onPageEnd.
   */
  private AnalyEventMap pageEvent = new AnalyEventMap();
  private HeadView headView;

  /**
   * A reload resets "page" to 1; a load-more bumps it, e.g. "3" becomes "4", or falls back to 1 if
   * the stored value cannot be parsed.
   */
  private void loadPage(final int type) {
    if (type == PULL_DOWN_REFRESH) {
      refreshLayout.setRefreshing(true);
      params.put("page", "1");
      pageEvent.put("page_index", params.get("page"));
    } else {
      int page = 1;
      try {
        page = Integer.parseInt(params.get("page")) + 1;
      } catch (Exception e) {
        JLog.e(TAG, e.toString());
      }
      // Sent before "page" is overwritten, so the closing analytics event still carries the page
      // being left.
      AnalyzeAgent.getInstance().onPageEnd(getPageId(), pageEvent);
      params.put("page", Integer.toString(page));
      pageEvent.put("page_index", params.get("page"));
    }

    GalleryBiz biz = new GalleryBiz(JApplication.appContext);
    biz.getPhotoFavoriteList(params, new Subscriber<BaseResponse<BaseListResponseData<Photo>>>() {
      // Runs after onNext and stops both the pull spinner and the adapter's load-more footer.
      @Override public void onCompleted() {
        refreshLayout.setRefreshing(false);
        adapter.loadMoreComplete();
      }

      @Override public void onError(Throwable e) {
        try {
          refreshLayout.setRefreshing(false);
          adapter.loadMoreFail();
          // A failed load-more asks for the same page again next time.
          if (type == PULL_UP_LOAD_MORE) params.put("page", Integer.toString(Integer.parseInt(params.get("page")) - 1));
          // Only an empty list shows the network failure in the empty view; rows already loaded
          // stay and just a toast appears.
          if (adapter.getData().size() == 0) {
            emptyView.setEmptyViewTitle(getResources().getString(R.string.network_connect_failed));
            emptyView.setEmptyViewSubTitle(
                getResources().getString(R.string.network_connect_failed_tip));
          }
          ToastView.showNetWorkExceptionAutoDissmiss(JApplication.getAppContext(), e);
        } catch (Exception ex) {
          JLog.e("onError", ex.toString());
        }
      }

      @Override public void onNext(BaseResponse<BaseListResponseData<Photo>> responseData) {
        // Only code "1000" counts as success; any other code shows the server's description.
        if ("1000".equals(responseData.getCode())) {
          List<Photo> list = responseData.getData().getList();
          // When a load-more finds the adapter already holding at least the server's total, e.g.
          // 40 rows with a count of 40, the fetched page is dropped and load-more is switched off.
          if ((type == PULL_UP_LOAD_MORE) && (adapter.getData().size() >= responseData.getData()
              .getCount())) {
            ToastView.showAutoDismiss(CollectionFragment.this.getContext(),
                getString(R.string.no_more_data));
            adapter.loadMoreEnd();
            adapter.setEnableLoadMore(false);
          } else {
            //Display Data
            if (list != null) {
              // A reload replaces the rows, so an empty first page empties the list.
              if (type == PULL_DOWN_REFRESH) {
                adapter.setNewData(list);
                // Turns load-more off when the first page does not fill the screen, so no extra
                // request follows a short list.
                adapter.disableLoadMoreIfNotFullPage(recyclerView);
                recyclerView.smoothScrollToPosition(0);
              } else {
                adapter.addData(list);
              }
            }
            //Data isEmpty
            if (adapter.getData().size() == 0) {
              // Reached on success with no rows at all, e.g. a reload that returned an empty list.
              emptyView.setEmptyViewTitle(getResources().getString(R.string.filter_no_data));
              emptyView.setEmptyViewSubTitleGone();
            }
          }
          //Server Side Error
        } else {
          // With rows on screen the server message is toasted so the list stays visible.
          if (adapter.getData().size() == 0) {
            emptyView.setEmptyViewTitle(responseData.getDescription());
            emptyView.setEmptyViewSubTitleGone();
          } else {
            ToastView.showAutoDismiss(getContext(), responseData.getDescription());
          }
        }
      }
    });
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_collection, container, false);
    // Registered here and unregistered in onDestroyView, so events reach only a fragment whose
    // view and adapter exist.
    EventBus.getDefault().register(this);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Order matters: params and the adapter, refresh layout and recycler view must exist before
    // loadPage touches them.
    initParams();
    initRecyclerView(view);
    initHead(view);
    loadPage(PULL_DOWN_REFRESH);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  private void initHead(View view) {
    headView = (HeadView) view.findViewById(R.id.head_view);
    headView.setBackgroundResource(RunTimeConstant.HEADBGCOLOR);
    headView.setTitleColor(R.color.color_black);
    headView.setTitle("动态");
    headView.setRightOneBtnGone();
    headView.setRightTwoBtnGone();
    headView.setLeftBtnGone();
  }

  private void initParams() {
    params = new HashMap<>();
    params.put("action", "get_photo_favorite_list");
    params.put("page", "1");
    params.put("page_size", Constants.PAGESIZE);
    pageEvent.put("page_index", "1");
  }

  /**
   * Does nothing while a reload spinner is showing, so a repeated call cannot start a second
   * page-1 request.
   */
  public void refresh() {
    if (refreshLayout.isRefreshing()) return;
    AnalyzeAgent.getInstance().onPageEnd(getPageId(), pageEvent);
    if (recyclerView != null) recyclerView.smoothScrollToPosition(0);
    loadPage(PULL_DOWN_REFRESH);
  }

  private void initRecyclerView(View view) {
    recyclerView = (RecyclerView) view.findViewById(R.id.gridview_library_photo);
    recyclerView.setHasFixedSize(true);

    final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
    recyclerView.setLayoutManager(layoutManager);
    refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipy_container);
    refreshLayout.setColorSchemeResources(R.color.color_D2451F, R.color.color_D2451F);
    refreshLayout.setOnRefreshListener(this);
    // Only pull-from-top is enabled; loading further pages is left to the adapter's load-more.
    refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);

    adapter = new CollectionAdapter();
    // Asks for the next page while two rows are still left below the last visible one.
    adapter.setPreLoadNumber(2);
    recyclerView.setAdapter(adapter);
    adapter.setOnLoadMoreListener(this, recyclerView);
    // The row's avatar opens OtherCollectionActivity for that photo's owner; the photo opens
    // ImageViewActivity with the full list, the tapped position and the current params.
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        List<Photo> list = adapter.getData();
        Photo photo = list.get(position);
        Intent intent;
        switch (view.getId()) {
          case R.id.user_photo:
            intent = new Intent(CollectionFragment.this.getActivity(), OtherCollectionActivity.class);
            intent.putExtra("useid", photo.getUser_base_id());
            intent.putExtra("username", photo.getUser_nickname());
            intent.putExtra("user_url_L", photo.getUser_imgfile_l());
            intent.putExtra("user_url", photo.getUser_imgfile());
            startActivity(intent);
            break;
          case R.id.collection_photo:
            ImageViewActivity.launch(CollectionFragment.this.getActivity(), list, position, Constants.PICTUREMARK,
                params);
            break;
        }
      }
    });

    // Records a slide event on each finger lift and returns false, so the list still scrolls
    // normally.
    recyclerView.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
          UmengEventUtil.onEvent(getContext(), "slideCollection");
        }
        return false;
      }
    });

    emptyView = new EmptyView(getActivity());
    // The adapter shows this view when it has no rows; loadPage sets its title for each empty
    // case.
    adapter.setEmptyView(emptyView);
  }

  /**
   * Analytics page time starts when the tab becomes visible and ends, with the current page_index,
   * when it is hidden.
   */
  @Override public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInternal) {
    super.onVisibleToUserChanged(isVisibleToUser, invokeInternal);
    if (isVisibleToUser) {
      AnalyzeAgent.getInstance().onPageStart();
    } else {
      AnalyzeAgent.getInstance().onPageEnd(getPageId(), pageEvent);
    }
  }

  @Override public void onLoadMoreRequested() {
    loadPage(PULL_UP_LOAD_MORE);
  }

  @Override public void onRefresh(SwipyRefreshLayoutDirection direction) {
    // Closes the analytics page before loadPage resets page_index to 1.
    AnalyzeAgent.getInstance().onPageEnd(getPageId(), pageEvent);
    loadPage(PULL_DOWN_REFRESH);
  }

  @Override public String getPageId() {
    return "main_tab_dynamic_photo";
  }

  /**
   * Every row with the event's photo id is updated: status 1 adds one, status -1 subtracts one but
   * not below zero (e.g. "0" stays "0"), and any other status leaves the count as is.
   */
  @Subscribe public void onAddFavEvent(AddFavNumGalleryEvent event) {
    for (int i = 0; i < adapter.getData().size(); i++) {
      if (event.photoId.equals(adapter.getData().get(i).getPhoto_id())) {
        int fav_nums = Integer.parseInt(adapter.getData().get(i).getPhoto_fav_nums());
        if (event.status == 1)
          fav_nums++;
        else if (event.status == -1) {
          fav_nums--;
          fav_nums = Math.max(0, fav_nums);
        }
        adapter.getData().get(i).setPhoto_fav_nums(String.valueOf(fav_nums));
      }
    }
    // One full refresh after the loop covers however many rows matched.
    adapter.notifyDataSetChanged();
  }
}
