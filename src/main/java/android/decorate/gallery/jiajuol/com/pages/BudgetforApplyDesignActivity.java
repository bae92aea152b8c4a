/*
 * Shows a pull-to-refresh list of budget ranges fetched from the server and hands back the one the
 * user taps. Each onResume starts a fetch on the single-thread pool. The worker stores the result
 * in tmpBudgetList and posts FETCH_BUDGET_DETAIL to the handler, which copies it into the
 * adapter's list. A tap either returns the choice as a result or, by default, saves it under
 * "budget" through ApplyDesignerSPUtil, where ApplyDesignActivity reads it in onResume.
 */
package android.decorate.gallery.jiajuol.com.pages;

import android.app.Activity;
import android.content.Intent;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.biz.IntegratedServiceBiz;
import android.decorate.gallery.jiajuol.com.biz.RequestParams;
import android.decorate.gallery.jiajuol.com.pages.adapter.BudgetListViewAdapter;
import android.decorate.gallery.jiajuol.com.pages.views.HeadView;
import android.decorate.gallery.jiajuol.com.pages.views.pull2refresh.PullToRefreshBase;
import android.decorate.gallery.jiajuol.com.pages.views.pull2refresh.PullToRefreshListView;
import android.decorate.gallery.jiajuol.com.util.ApplyDesignerSPUtil;
import android.decorate.gallery.jiajuol.com.util.JLog;
import android.decorate.gallery.jiajuol.com.util.RunTimeConstant;
import android.decorate.gallery.jiajuol.com.util.ThreadPool;
import android.decorate.gallery.jiajuol.com.util.WeakReferenceHandler;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class BudgetforApplyDesignActivity extends BaseActivity {
    private HeadView mHeadView;
    private PullToRefreshListView pull_to_refresh_budget_listview;
    private ListView budget_listview;
    private BudgetListViewAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place and never
     * replaced.
     */
    private List<String> budgetList = new ArrayList<String>();
    private static final int FETCH_BUDGET_DETAIL = 0x11;
    private Handler handler;
    /**
     * Written by the worker thread and read by fetchDataFinished after the handler message; null
     * marks a failed fetch.
     */
    private List<String> tmpBudgetList;
    private RequestParams params;
    private View emptyView;
    /**
     * Set from the isForResult extra; startActivity never sets it, so callers using it get the
     * stored-value path.
     */
    private boolean isForResult = false;
    public static final int REQUEST_BUDGET = 32;
    private static String IS_FOR_REQUEST = "isForResult";
    public static final String BUDGET = "budget";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budget_4_apply_design);
        setStatusBar(R.color.color_headbackground);
        initParams();
        initViews();
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, BudgetforApplyDesignActivity.class);
        activity.startActivity(intent);
    }

    private void initViews() {
        initHead();
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        pull_to_refresh_budget_listview = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_budget_listview);
        pull_to_refresh_budget_listview.setMode(PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH);
        pull_to_refresh_budget_listview.setPullLabel(getResources().getString(R.string.loading));// 载入前
        pull_to_refresh_budget_listview.setReleaseLabel(getResources().getString(R.string.loading));// 载入时
        pull_to_refresh_budget_listview.setRefreshingLabel(getResources().getString(R.string.loading));// 载入后
        budget_listview = pull_to_refresh_budget_listview.getRefreshableView();
        adapter = new BudgetListViewAdapter(BudgetforApplyDesignActivity.this, budgetList);
        budget_listview.setAdapter(adapter);
        budget_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In result mode the caller receives the string under BUDGET with RESULT_OK;
                // otherwise it is stored for ApplyDesignActivity to pick up on resume. Either way
                // the screen closes.
                if(isForResult) {
                    Intent intent = new Intent();
                    intent.putExtra(BUDGET, budgetList.get(position));
                    setResult(RESULT_OK, intent);
                } else {
                    ApplyDesignerSPUtil.putData(getApplicationContext(), "budget", budgetList.get(position));
                }
                finish();
            }
        });
    }

    private void initParams() {
        Intent intent = getIntent();
        // A missing extra leaves result mode off.
        if (intent != null) {
            isForResult = intent.getBooleanExtra(IS_FOR_REQUEST, false);
        }
        handler = new Handler(this);
        params = new RequestParams();
        // These params are built once and reused for every fetch, including the ones on later
        // resumes.
        params.put("act", "get_budget_list");
        params.put("v", RunTimeConstant.V);
    }

    private void initHead() {
        JLog.v(TAG, "initHead");
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setBackgroundResource(R.color.color_headbackground);
        mHeadView.setTitle(BudgetforApplyDesignActivity.this.getString(R.string.select_budget));
        mHeadView.setLeftBtn(R.mipmap.back_gray, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        mHeadView.setRightOneBtnGone();
        mHeadView.setRightTwoBtnGone();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume means the list reloads each time this screen comes back to the
        // front.
        fetchBudgetList();
    }

    /**
     * Runs on the main thread after the worker has set tmpBudgetList. A null result means the
     * fetch failed, so the empty view is set and shown in the list's place.
     */
    private void fetchDataFinished() {
        pull_to_refresh_budget_listview.onRefreshComplete();
        if (tmpBudgetList != null) {
            // After one successful load the pull gesture is turned off, so later refreshes come
            // only from onResume.
            pull_to_refresh_budget_listview.setMode(PullToRefreshBase.MODE_NONE);
            pull_to_refresh_budget_listview.setVisibility(View.VISIBLE);
            budgetList.clear();
            budgetList.addAll(tmpBudgetList);
            adapter.notifyDataSetChanged();
        } else {
            // The list's container holds the empty view, so it is shown again.
            pull_to_refresh_budget_listview.setVisibility(View.VISIBLE);
            budget_listview.setEmptyView(emptyView);
        }
    }

    private void fetchBudgetList() {
        // The list is hidden while loading and made visible again in fetchDataFinished, whatever
        // the outcome.
        pull_to_refresh_budget_listview.setRefreshing(true);
        pull_to_refresh_budget_listview.setVisibility(View.GONE);
        ThreadPool.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; tmpBudgetList is read only after the message below is
                // handled, which gives the ordering the reader relies on.
                tmpBudgetList = IntegratedServiceBiz.getInstance(BudgetforApplyDesignActivity.this).getBudgetList(params);
                // The message carries no payload; the result travels through the field.
                handler.obtainMessage(FETCH_BUDGET_DETAIL).sendToTarget();
            }
        });
    }

    /**
     * Static, so it holds no implicit link to the activity; the activity arrives as reference with
     * each message.
     */
    private static class Handler extends WeakReferenceHandler<BudgetforApplyDesignActivity> {

        public Handler(BudgetforApplyDesignActivity reference) {
            super(reference);
        }

        @Override
        protected void handleMessage(BudgetforApplyDesignActivity reference, Message msg) {
            switch (msg.what) {
                case FETCH_BUDGET_DETAIL: {
                    reference.fetchDataFinished();
                    break;
                }
            }
        }
    }
}
