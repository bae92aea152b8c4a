/*
 * Collects and submits a free-design application form. Budget is picked on
 * BudgetforApplyDesignActivity, which saves it through ApplyDesignerSPUtil; onResume reads it back
 * together with the province and city keys, after onCreate has cleared that store. The apply
 * button validates the form into the shared params map, shows a loading dialog and asks the server
 * on the single-thread pool whether this user already applied. The handler then either stops or
 * submits the form on the multiple-thread pool, and a second message closes the dialog and reports
 * the outcome. Without a logged-in user the button opens LoginActivity instead.
 */
package android.decorate.gallery.jiajuol.com.pages;

import android.app.Activity;
import android.content.Intent;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.biz.MineBiz;
import android.decorate.gallery.jiajuol.com.biz.RequestParams;
import android.decorate.gallery.jiajuol.com.biz.dtos.BaseResult;
import android.decorate.gallery.jiajuol.com.biz.dtos.UserInfo;
import android.decorate.gallery.jiajuol.com.pages.mine.LocationforApplyDesignActivity;
import android.decorate.gallery.jiajuol.com.pages.mine.login.LoginActivity;
import android.decorate.gallery.jiajuol.com.pages.views.HeadView;
import android.decorate.gallery.jiajuol.com.pages.views.ToastView;
import android.decorate.gallery.jiajuol.com.util.ApplyDesignerSPUtil;
import android.decorate.gallery.jiajuol.com.util.DeviceManager;
import android.decorate.gallery.jiajuol.com.util.JLog;
import android.decorate.gallery.jiajuol.com.util.LoginUtil;
import android.decorate.gallery.jiajuol.com.util.ProgressDialogUtil;
import android.decorate.gallery.jiajuol.com.util.RunTimeConstant;
import android.decorate.gallery.jiajuol.com.util.ThreadPool;
import android.decorate.gallery.jiajuol.com.util.Util;
import android.decorate.gallery.jiajuol.com.util.WeakReferenceHandler;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang3.StringUtils;

public class ApplyDesignActivity extends BaseActivity {

    private HeadView mHeadView;
    /**
     * Instance of the nested Handler class below, created in initParams.
     */
    private Handler handler;
    private RelativeLayout rl_location, rl_budget;
    private EditText edit_name, edit_phone_number, edit_house_area, edit_village, edit_description;
    private TextView tv_location, tv_budget;
    private Button btn_apply_design;
    /**
     * One map is reused across submits. The device and app fields are set once, and validation
     * adds or overwrites the form fields on each attempt, so keys from an earlier attempt remain
     * unless they are overwritten or removed.
     */
    private RequestParams params;
    /**
     * Message codes for the two handler replies: the submit result and the already-applied check.
     */
    private static final int APPLY_DESIGN = 0x11;
    private static final int APPLY_CHECK = 0x12;
    private UserInfo userInfo;
    /**
     * These are read from ApplyDesignerSPUtil on every onResume; a blank or null value means
     * nothing has been chosen yet.
     */
    private String provinceName, provinceId, cityName, cityId, budget;
    private Boolean isApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_design);
        setStatusBar(R.color.color_headbackground);
        initParams();
        initViews();
        initEvents();
        MobclickAgent.onEvent(this, "applyNum");
    }

    /**
     * Opens the form without extras; nothing is returned to the caller.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, ApplyDesignActivity.class);
        activity.startActivity(intent);
    }

    private void initParams() {
        // May be null when nobody is logged in; it is read again in onResume.
        userInfo = LoginUtil.getUserInfo(getApplicationContext());
        // Clears earlier location and budget picks before onResume reads them, so each new form
        // starts empty.
        ApplyDesignerSPUtil.deleteAll(getApplicationContext());
        handler = new Handler(this);
        params = new RequestParams();
        // mac_id and mac_aid both get the same device id.
        params.put("mac_id", DeviceManager.getDeviceId(getApplicationContext()));
        params.put("mac_aid", DeviceManager.getDeviceId(getApplicationContext()));
        params.put("mac_type", RunTimeConstant.MAC_TYPE);
        params.put("mac_os", RunTimeConstant.MAC_OS);
        params.put("app", RunTimeConstant.APP);
        params.put("app_enter", "pic_img");
        params.put("v", RunTimeConstant.V);
    }

    /**
     * Runs from the apply button. Two requests run in sequence: the status check here, then the
     * submit started from toCheckApply.
     */
    private void checkApplyStatus() {
        // If validation fails, a toast is shown or login opens, and nothing is sent; the loading
        // dialog is shown only once the form is complete.
        if(checkAndInitApplyData()) {
            ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
            ThreadPool.getSingleThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    RequestParams statusParams = new RequestParams();
                    statusParams.put("act", "apply_free_design_status");
                    statusParams.put("userid", LoginUtil.getUserInfo(ApplyDesignActivity.this).getId());
                    BaseResult baseResult = MineBiz.getInstance(ApplyDesignActivity.this).isApply(statusParams);
                    // The result, possibly null, goes to the handler as APPLY_CHECK; the dialog
                    // stays open until toCheckApply or the submit reply closes it.
                    handler.obtainMessage(APPLY_CHECK, baseResult).sendToTarget();
                }
            });
        }

    }

    private void initViews() {
        initHead();
        rl_location = (RelativeLayout) findViewById(R.id.rl_location);
        tv_location = (TextView) findViewById(R.id.tv_location);
        rl_budget = (RelativeLayout) findViewById(R.id.rl_budget);
        tv_budget = (TextView) findViewById(R.id.tv_budget);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_phone_number = (EditText) findViewById(R.id.edit_phone_number);
        edit_house_area = (EditText) findViewById(R.id.edit_house_area);
        edit_village = (EditText) findViewById(R.id.edit_village);
        edit_description = (EditText) findViewById(R.id.edit_description);
        btn_apply_design = (Button) findViewById(R.id.btn_apply_design);
        // Pre-fills the contact name with the account user name when someone is logged in.
        if (userInfo != null) {
            edit_name.setText(userInfo.getUsername());
        }
    }

    private void initEvents() {
        rl_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationforApplyDesignActivity.startActivity(ApplyDesignActivity.this);
            }
        });

        rl_budget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The budget screen opens in its default mode, so the pick is stored and read back
                // in onResume rather than returned as a result.
                BudgetforApplyDesignActivity.startActivity(ApplyDesignActivity.this);
            }
        });

        btn_apply_design.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkApplyStatus();

            }
        });
    }

    private void initHead() {
        JLog.v(TAG, "initHead");
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setBackgroundResource(R.color.color_headbackground);
        mHeadView.setTitle(ApplyDesignActivity.this.getString(R.string.service_apply_free_design));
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
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ApplyDesignActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing: onPageStart here pairs with onPageEnd in onPause.
        MobclickAgent.onPageStart("ApplyDesignActivity");
        MobclickAgent.onResume(this);
        // Values chosen on other screens are picked up each time this screen comes back to the
        // front.
        provinceName = ApplyDesignerSPUtil.getValueByKey(getApplicationContext(), "province_name");
        provinceId = ApplyDesignerSPUtil.getValueByKey(getApplicationContext(), "province");
        cityName = ApplyDesignerSPUtil.getValueByKey(getApplicationContext(), "city_name");
        cityId = ApplyDesignerSPUtil.getValueByKey(getApplicationContext(), "city");
        budget = ApplyDesignerSPUtil.getValueByKey(getApplicationContext(), "budget");
        // Reloaded here so a login done in LoginActivity is seen when this screen returns; a name
        // the user typed is kept.
        userInfo = LoginUtil.getUserInfo(getApplicationContext());
        if (userInfo != null && edit_name != null && edit_name.length() == 0) {
            edit_name.setText(userInfo.getUsername());
        }
        initViewsWithData();
    }

    private void initViewsWithData() {
        // The logged values may be null when nothing has been chosen yet.
        JLog.d(TAG, String.format("地区：%s %s", provinceName, cityName));
        JLog.d(TAG, String.format("budget： %s", budget));

        // The location label changes only when both ids are set, and the budget label only when a
        // budget is set; otherwise the earlier text stays.
        if(StringUtils.isNotBlank(provinceId) && StringUtils.isNotBlank(cityId)) {
            tv_location.setText(String.format("%s %s", provinceName, cityName));
        }
        if(StringUtils.isNotBlank(budget)) {
            tv_budget.setText(budget);
        }
    }

    private void doApplyDesign() {
        ThreadPool.getMultipleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Sends the params filled by checkAndInitApplyData; the reply arrives as
                // APPLY_DESIGN.
                BaseResult applyResult = MineBiz.getInstance(getApplicationContext()).applyDesign(params);
                handler.obtainMessage(APPLY_DESIGN, applyResult).sendToTarget();
            }
        });
    }

    /**
     * Checks the form in a fixed order and stops at the first problem with a toast: location,
     * budget, contact name, phone present, phone valid, house area, community; the description is
     * optional. Each passing field is copied into params as it is checked, so a failure can leave
     * earlier fields already updated. Returns true only when every required field passed; a
     * missing user opens LoginActivity and returns false.
     */
    private boolean checkAndInitApplyData() {
        boolean result = false;
        if (userInfo == null) {
            // After login, onResume reloads userInfo, so the next tap on the button proceeds past
            // this point.
            LoginActivity.startActivity(this);
        } else {
            params.put("userid", userInfo.getId());
            if (!StringUtils.isNotBlank(provinceId) || !StringUtils.isNotBlank(cityId)) {
                ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.tip_select_location));
            } else {
                params.put("city", cityId);
                params.put("province", provinceId);
                if (!StringUtils.isNotBlank(budget)) {
                    ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.tip_select_budget));
                } else {
                    params.put("budget", budget);
                    if (!StringUtils.isNotBlank(budget)) {
                        ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.tip_select_budget));
                    } else {
                        params.put("budget", budget);
                        if (!StringUtils.isNotBlank(edit_name.getText().toString())) {
                            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.tip_input_man));
                        } else {
                            // The name is sent under the key man exactly as typed, without
                            // trimming.
                            params.put("man", edit_name.getText().toString());
                            if(!StringUtils.isNotBlank(edit_phone_number.getText().toString())) {
                                ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.tip_input_phone_num));
                            } else {
                                if (!Util.isPhoneNumberValid(edit_phone_number.getText().toString())) {
                                    ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.tip_input_valid_phone_number));
                                } else {
                                    // The phone number is stored only after it passes the format
                                    // check.
                                    params.put("telephone", edit_phone_number.getText().toString());
                                    if (!StringUtils.isNotBlank(edit_house_area.getText().toString())) {
                                        ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.tip_input_space));
                                    } else {
                                        params.put("space", edit_house_area.getText().toString());
                                        if (!StringUtils.isNotBlank(edit_village.getText().toString())) {
                                            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.tip_input_community));
                                        } else {
                                            params.put("community", edit_village.getText().toString());
                                            if (StringUtils.isNotBlank(edit_description.getText().toString())) {
                                                params.put("des", edit_description.getText().toString());
                                            } else {
                                                // A blank description removes any value left from an
                                                // earlier attempt, so it is not sent again.
                                                params.remove("des");
                                            }
                                            result = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Static, so it holds no implicit link to the activity; the activity arrives as reference with
     * each message.
     */
    private static class Handler extends WeakReferenceHandler<ApplyDesignActivity> {

        public Handler(ApplyDesignActivity reference) {
            super(reference);
        }

        @Override
        protected void handleMessage(ApplyDesignActivity reference, Message msg) {
            switch (msg.what) {
                // Both branches close the loading dialog opened in checkApplyStatus.
                case APPLY_DESIGN: {
                    BaseResult base = (BaseResult) msg.obj;
                    ProgressDialogUtil.dismissLoadingDialog();
                    // Code "1000" marks a successful submit. A null result or any other code shows
                    // the failure toast and keeps the form open.
                    if (base != null && "1000".equals(base.getCode())) {
                        ToastView.showAutoDismiss(reference.getApplicationContext(), reference.getString(R.string.apply_success));
                        reference.finish();
                        MobclickAgent.onEvent(reference.getApplicationContext(), "applySuccessNum");
                    } else {
                        ToastView.showAutoDismiss(reference.getApplicationContext(), reference.getString(R.string.apply_failed));
                    }
                    break;
                }
                case APPLY_CHECK : {
                    reference.toCheckApply((BaseResult) msg.obj);
                    break;
                }
            }
        }
    }

    /**
     * A null result closes the dialog and reports the failure. Code "1000" here means the user has
     * already applied, so the dialog is closed and nothing is sent. Any other code submits the
     * request.
     */
    private void toCheckApply(BaseResult baseResult){
        if(baseResult != null) {
            if (baseResult.getCode().equals("1000")) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showAutoDismiss(this, "您已申请过免费设计");
            } else {
                // The loading dialog is left open for the submit; the APPLY_DESIGN branch
                // dismisses it.
                doApplyDesign();
            }
        } else {
            ProgressDialogUtil.dismissLoadingDialog();
            ToastView.showAutoDismiss(this, getString(R.string.apply_failed));
        }
    }
}
