/*
 * Lets the user pick a province and city from a two-level list loaded from the server, and stores
 * the choice through ApplyDesignerSPUtil. onCreate runs initParams, which wipes earlier stored
 * values and builds the request, then initViews, which binds the expandable list to an adapter
 * over provinceCityList. Each onResume starts fetchProvinceCity on the single-thread pool. The
 * worker fills tmpProvinceCityList and posts FETCH_PROVINCE_CITY, and the Handler then calls
 * fetchDataFinished to copy the result into the adapter's list. Tapping a city saves four values,
 * reports RESULT_OK when the screen was opened through startActivityForResult, and finishes.
 */
package android.decorate.gallery.jiajuol.com.pages.mine;

import android.app.Activity;
import android.content.Intent;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.biz.IntegratedServiceBiz;
import android.decorate.gallery.jiajuol.com.biz.RequestParams;
import android.decorate.gallery.jiajuol.com.biz.dtos.Province;
import android.decorate.gallery.jiajuol.com.pages.BaseActivity;
import android.decorate.gallery.jiajuol.com.pages.adapter.ProvinceCityExpendAdapter;
import android.decorate.gallery.jiajuol.com.pages.views.HeadView;
import android.decorate.gallery.jiajuol.com.pages.views.pull2refresh.PullToRefreshBase;
import android.decorate.gallery.jiajuol.com.pages.views.pull2refresh.PullToRefreshExpandableListView;
import android.decorate.gallery.jiajuol.com.util.ApplyDesignerSPUtil;
import android.decorate.gallery.jiajuol.com.util.JLog;
import android.decorate.gallery.jiajuol.com.util.RunTimeConstant;
import android.decorate.gallery.jiajuol.com.util.ThreadPool;
import android.decorate.gallery.jiajuol.com.util.WeakReferenceHandler;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class LocationforApplyDesignActivity extends BaseActivity {
    /**
     * PROVINCE_NAME, CITY_NAME, PROVINCE_ID and CITY_ID are the public keys the child-click
     * handler writes with ApplyDesignerSPUtil.putData.
     */
    public static final String PROVINCE_NAME="province_name";
    public static final String CITY_NAME="city_name";
    private View emptyView;

    /**
     * Intent extra key; true means the caller expects a result, and false or an absent extra means
     * the screen finishes without setting one.
     */
    private static final String IS_FOR_REQUEST="isForRequest";
    public static final String PROVINCE_ID = "province";
    public static final String CITY_ID ="city";
    private PullToRefreshExpandableListView pull_to_refresh_province_city_expandable;
    private ExpandableListView province_city_expandable;
    private RequestParams params;
    /**
     * Message code the worker posts after the fetch; handleMessage acts on no other code.
     */
    private static final int FETCH_PROVINCE_CITY = 0x11;
    private Handler handler;
    /**
     * Written by the pool thread and read in fetchDataFinished; null means the fetch returned
     * nothing, which shows emptyView instead of the list.
     */
    private List<Province> tmpProvinceCityList;
    /**
     * The adapter gets this same list instance, so it is refilled with clear and addAll rather
     * than reassigned, otherwise the adapter would keep showing the old list.
     */
    private List<Province> provinceCityList=new ArrayList<>();
    private ProvinceCityExpendAdapter adapter;
    private HeadView mHeadView;
    private boolean isForRequest=false;
    /**
     * Request code passed to startActivityForResult, so a caller can match the returned result to
     * this screen.
     */
    public static final int REQUEST_LOCATION=0x20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_4_apply_design);
        setStatusBar(R.color.color_headbackground);
        initParams();
        initViews();

    }
    /**
     * Opens the picker without asking for a result: isForRequest stays false, so a city tap only
     * stores the choice and finishes.
     */
    public static void startActivity(Activity activity){
        Intent intent=new Intent(activity,LocationforApplyDesignActivity.class);
        intent.putExtra(IS_FOR_REQUEST,false);
        activity.startActivity(intent);
    }
    /**
     * Sets IS_FOR_REQUEST to true and waits for the result under REQUEST_LOCATION: RESULT_OK once a
     * city is picked. initParams reads the extra back, defaulting to false when it is absent.
     */
    public static void startActivityForResult(Activity activity){
        Intent intent=new Intent(activity,LocationforApplyDesignActivity.class);
        intent.putExtra(IS_FOR_REQUEST,true);
        activity.startActivityForResult(intent, REQUEST_LOCATION);
    }
    private void initViews() {
        initHead();
        emptyView=LayoutInflater.from(this).inflate(R.layout.empty_view,null);
        pull_to_refresh_province_city_expandable= (PullToRefreshExpandableListView) findViewById(R.id.pull_to_refresh_province_city_expandable);
        pull_to_refresh_province_city_expandable.setMode(PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH);
        pull_to_refresh_province_city_expandable.setPullLabel(getResources().getString(R.string.loading));
        pull_to_refresh_province_city_expandable.setReleaseLabel(getResources().getString(R.string.loading));
        pull_to_refresh_province_city_expandable.setRefreshingLabel(getResources().getString(R.string.loading));
        province_city_expandable=pull_to_refresh_province_city_expandable.getRefreshableView();
        adapter=new ProvinceCityExpendAdapter(this,provinceCityList);
        province_city_expandable.setAdapter(adapter);
        province_city_expandable.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // groupPosition indexes provinceCityList and childPosition indexes that province's
                // city list; tapping the second city of the first province stores
                // provinceCityList.get(0) and its getCity_list().get(1).
                ApplyDesignerSPUtil.putData(getApplicationContext(), PROVINCE_ID,  provinceCityList.get(groupPosition).getId());
                ApplyDesignerSPUtil.putData(getApplicationContext(), PROVINCE_NAME,  provinceCityList.get(groupPosition).getName());
                ApplyDesignerSPUtil.putData(getApplicationContext(), CITY_ID,  provinceCityList.get(groupPosition).getCity_list().get(childPosition).getId());
                ApplyDesignerSPUtil.putData(getApplicationContext(), CITY_NAME,  provinceCityList.get(groupPosition).getCity_list().get(childPosition).getName());
                // RESULT_OK is set only when a result was requested; the choice is stored in both
                // cases, before finish.
                if (isForRequest) {
                    setResult(RESULT_OK);
                }
                finish();

                return false;
            }
        });
        province_city_expandable.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Expansion is toggled by hand and true is returned to consume the click, so the
                // list's own group handling does not also run.
                if (province_city_expandable.isGroupExpanded(groupPosition))
                {
                    province_city_expandable.collapseGroup(groupPosition);
                }else{
                    province_city_expandable.expandGroup(groupPosition);
                }

                return true;
            }
        });

    }

    private void initParams(){
        // Clears every stored value first, so an earlier province and city are gone before the
        // user picks again; backing out without a tap leaves nothing stored.
        ApplyDesignerSPUtil.deleteAll(getApplicationContext());
        Intent intent=getIntent();
        if (intent!=null)
        {
            isForRequest=intent.getBooleanExtra(IS_FOR_REQUEST,false);
        }
        // The handler and params are built here because fetchProvinceCity, first called from
        // onResume after onCreate, uses both.
        handler =new Handler(LocationforApplyDesignActivity.this);
        params=new RequestParams();
        // The request never changes, so it is built once and reused by every fetch, including the
        // one on each resume.
        params.put("act","province_city_list");
        params.put("v", RunTimeConstant.V);
    }

    private void initHead() {
        JLog.v(TAG, "initHead");
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setBackgroundResource(R.color.color_headbackground);
        mHeadView.setTitle(getString(R.string.select_location));
        mHeadView.setLeftBtn(R.mipmap.back_gray, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                LocationforApplyDesignActivity.this.finish();
            }
        });
        mHeadView.setRightOneBtnGone();
        mHeadView.setRightTwoBtnGone();
    }
    @Override
    protected void onResume() {
        super.onResume();
        fetchProvinceCity();
    }

    private void fetchDataFinished(){
        // Ends the refresh indicator in both outcomes; on null the list stays hidden, since
        // fetchProvinceCity set it GONE, and emptyView becomes its empty view.
        pull_to_refresh_province_city_expandable.onRefreshComplete();
        if (tmpProvinceCityList!=null) {
            // Switches off the pull-down mode set in initViews once data has arrived.
            pull_to_refresh_province_city_expandable.setMode(PullToRefreshBase.MODE_NONE);
            province_city_expandable.setVisibility(View.VISIBLE);
            provinceCityList.clear();
            provinceCityList.addAll(tmpProvinceCityList);
            adapter.notifyDataSetChanged();
        }else {
            province_city_expandable.setEmptyView(emptyView);
        }
    }
    private void fetchProvinceCity() {
        // Shows the refresh indicator and hides the list until fetchDataFinished makes it visible
        // again with data.
        pull_to_refresh_province_city_expandable.setRefreshing(true);
        province_city_expandable.setVisibility(View.GONE);
        // The service call runs on the pool thread; its result goes through a field and a handler
        // message rather than touching views from that thread.
        ThreadPool.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                tmpProvinceCityList = IntegratedServiceBiz.getInstance(LocationforApplyDesignActivity.this).getProvinceCity(params);
                handler.obtainMessage(FETCH_PROVINCE_CITY).sendToTarget();
            }
        });
    }
    /**
     * Receives the activity as reference in handleMessage and routes FETCH_PROVINCE_CITY to
     * fetchDataFinished; other codes are ignored.
     */
    private static class Handler extends WeakReferenceHandler<LocationforApplyDesignActivity> {
        public Handler(LocationforApplyDesignActivity reference) {
            super(reference);
        }
        @Override
        protected void handleMessage(LocationforApplyDesignActivity reference, Message msg) {
            switch (msg.what) {
                case FETCH_PROVINCE_CITY: {
                    reference.fetchDataFinished();
                }
                break;
            }
        }
    }
}
