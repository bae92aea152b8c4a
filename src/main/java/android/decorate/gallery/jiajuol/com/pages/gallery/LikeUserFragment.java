/*
 * Lists the users who favorited one photo, whose id comes from the "picID" argument, as a paged
 * list loaded through GalleryBiz with the same page bookkeeping as the favorites tab. The header
 * belongs to the host activity rather than this fragment's view, so initHead looks it up through
 * getActivity and runs again whenever the fragment is shown. The first load is posted 500 ms after
 * the view is built. Load-more stops either when the server's total is reached or when a page
 * comes back empty, and an empty reload keeps the rows already shown.
 */
package android.decorate.gallery.jiajuol.com.pages.gallery;

import android.content.Intent;
import android.decorate.gallery.jiajuol.com.JApplication;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.pages.adapter.LikeUserListAdapter;
import android.decorate.gallery.jiajuol.com.util.Constants;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.jiajuol.commonlib.BaseFragment;
import com.android.jiajuol.commonlib.biz.dtos.BaseListResponseData;
import com.android.jiajuol.commonlib.biz.dtos.BaseResponse;
import com.android.jiajuol.commonlib.biz.dtos.LikeUserList;
import com.android.jiajuol.commonlib.biz.newBiz.GalleryBiz;
import com.android.jiajuol.commonlib.pages.views.EmptyView;
import android.decorate.gallery.jiajuol.com.pages.views.HeadView;
import android.decorate.gallery.jiajuol.com.pages.views.ToastView;
import android.decorate.gallery.jiajuol.com.util.JLog;
import android.decorate.gallery.jiajuol.com.util.RunTimeConstant;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jiajuol.analyticslib.AnalyzeAgent;
import com.jiajuol.analyticslib.bean.AnalyEventMap;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class LikeUserFragment extends BaseFragment {
  private static final String TAG = LikeUserFragment.class.getSimpleName();
  private static final int PULL_DOWN_REFRESH = 0x11;
  private static final int PULL_UP_LOAD_MORE = 0x22;

  private HeadView headView;
  /**
   * Null when no arguments were passed; it is sent as "photo_id" and as the analytics "id".
   */
  private String photoId;
  private Map<String, String> params;
  private RecyclerView recyclerView;
  private LikeUserListAdapter adapter;
  private EmptyView emptyView;
  private SwipyRefreshLayout refreshLayout;
  private AnalyEventMap pageEvent = new AnalyEventMap();

  /**
   * Skipped when the fragment is detached, since the header is found only through the activity.
   */
  private void initHead() {
    JLog.v(TAG, "initHead");
    if (getActivity() != null) {
      // Both hosts, this package's ShowFragmentActivity and pages.ShowFragmentActivity, hold it.
      headView = (HeadView) getActivity().findViewById(R.id.head_view);
      headView.setBackgroundResource(RunTimeConstant.HEADBGCOLOR);
      headView.setTitleColor(RunTimeConstant.HEADTEXTCOLOR);
      headView.setTitle("收藏的人");
      headView.setTitleColor(R.color.color_black);
      headView.setLeftBtn(R.drawable.back_gray, new HeadView.OnButtonClickListener() {
        @Override public void onClick(View view) {
          // Closing the host activity is the only way back this header offers.
          getActivity().finish();
        }
      });
    }
  }

  /**
   * Page handling matches the other tab: a reload sets "page" to 1, a load-more adds one or falls
   * back to 1 if parsing fails.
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
      AnalyzeAgent.getInstance().onPageEnd(getPageId(), pageEvent);
      params.put("page", Integer.toString(page));
      pageEvent.put("page_index", params.get("page"));
    }

    GalleryBiz biz = new GalleryBiz(JApplication.appContext);
    biz.getPhotoUserList(params, new Subscriber<BaseResponse<BaseListResponseData<LikeUserList>>>() {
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

      @Override public void onNext(BaseResponse<BaseListResponseData<LikeUserList>> responseData) {
        if ("1000".equals(responseData.getCode())) {
          List<LikeUserList> list = responseData.getData().getList();
          // Two stop rules for load-more: the total is reached, or the page is empty even though
          // the count promised more, e.g. count 25 with 20 rows and an empty page 2.
          if (type == PULL_UP_LOAD_MORE) {
            if (adapter.getData().size() >= responseData.getData().getCount()) {
              ToastView.showAutoDismiss(LikeUserFragment.this.getContext(),
                  getString(R.string.no_more_data));
              adapter.loadMoreEnd();
              adapter.setEnableLoadMore(false);
              return;
            }
            if (list != null && list.size() == 0) {
              ToastView.showAutoDismiss(LikeUserFragment.this.getContext(),
                  getString(R.string.no_more_data));
              adapter.loadMoreEnd();
              adapter.setEnableLoadMore(false);
              return;
            }
          }
          //Display Data
          if (list != null && list.size() > 0) {
            if (type == PULL_DOWN_REFRESH) {
              adapter.setNewData(list);
              recyclerView.smoothScrollToPosition(0);
            } else {
              adapter.addData(list);
            }
          }
          // Clears the load-more footer here as well as in onCompleted.
          adapter.loadMoreComplete();
          // The empty view is set up only on success with no rows at all.
          if (adapter.getData().size() == 0) {
            emptyView.setEmptyViewTitle(getResources().getString(R.string.filter_no_data));
            emptyView.setEmptyViewSubTitleGone();
          }
          //Server Side Error
        } else {
          // As in the other tab, the server message goes to the empty view if nothing is listed,
          // otherwise to a toast.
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

  @Override public String getPageId() {
    return "details_gallery_user_list";
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_like_user_list, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    Bundle bundle = getArguments();
    // Must run before initParams, which copies photoId into the request and the analytics map.
    if (bundle != null) photoId = bundle.getString("picID");

    initParams();
    initRecyclerView(view);
    initHead();
    // Runs the first reload half a second later, through the recycler view's message queue.
    recyclerView.postDelayed(new Runnable() {
      @Override public void run() {
        loadPage(PULL_DOWN_REFRESH);
      }
    }, 500);
  }

  private void initParams() {
    params = new HashMap<>();
    params.put("action", "get_photo_user_list");
    params.put("page", "1");
    params.put("page_size", Constants.PAGESIZE);
    params.put("photo_id", photoId);
    pageEvent.put("id", photoId);
    pageEvent.put("page_index", "1");
  }

  @Override public void onStop() {
    super.onStop();
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Header setup is applied again on each reveal, since it lives in the shared host activity.
    if (!hidden) initHead();
  }

  @Override public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInternal) {
    super.onVisibleToUserChanged(isVisibleToUser, invokeInternal);
    if (isVisibleToUser) {
      AnalyzeAgent.getInstance().onPageStart();
    } else {
      AnalyzeAgent.getInstance().onPageEnd(getPageId(), pageEvent);
    }
  }

  private void initRecyclerView(View view) {
    recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_user_list);
    recyclerView.setHasFixedSize(true);

    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
    recyclerView.setLayoutManager(layoutManager);

    refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipy_container);
    refreshLayout.setColorSchemeResources(R.color.color_D2451F, R.color.color_D2451F);
    // Pull-down ends the analytics page first so its page_index is reported before loadPage resets
    // it.
    refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh(SwipyRefreshLayoutDirection direction) {
        AnalyzeAgent.getInstance().onPageEnd(getPageId(), pageEvent);
        loadPage(PULL_DOWN_REFRESH);
      }
    });
    refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);

    adapter = new LikeUserListAdapter();
    adapter.setPreLoadNumber(2);
    recyclerView.setAdapter(adapter);

    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override public void onLoadMoreRequested() {
        loadPage(PULL_UP_LOAD_MORE);
      }
    }, recyclerView);

    // Opens OtherCollectionActivity for the tapped user, passing the id, nickname and both avatar
    // URLs.
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        List<LikeUserList> list = adapter.getData();
        LikeUserList user = list.get(position);
        Intent intent = new Intent(getActivity(), OtherCollectionActivity.class);
        intent.putExtra("useid", user.getUser_base_id());
        intent.putExtra("username", user.getUser_nickname());
        if (list != null && list.size() > 0) {
          intent.putExtra("user_url", user.getUser_imgfile());
          intent.putExtra("user_url_L", user.getUser_imgfile_l());
        }
        startActivity(intent);
      }
    });

    // Shown by the adapter while it has no rows; loadPage writes its titles.
    emptyView = new EmptyView(getActivity());
    adapter.setEmptyView(emptyView);
  }
}
