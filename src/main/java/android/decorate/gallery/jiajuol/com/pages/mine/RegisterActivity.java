package android.decorate.gallery.jiajuol.com.pages.mine;

import android.app.Activity;
import android.content.Intent;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.biz.LoginBiz;
import android.decorate.gallery.jiajuol.com.biz.RequestParams;
import android.decorate.gallery.jiajuol.com.biz.callbacks.IRegisterListener;
import android.decorate.gallery.jiajuol.com.biz.dtos.BaseResult;
import android.decorate.gallery.jiajuol.com.pages.BaseActivity;
import android.decorate.gallery.jiajuol.com.pages.views.HeadView;
import android.decorate.gallery.jiajuol.com.pages.views.ToastView;
import android.decorate.gallery.jiajuol.com.util.Constants;
import android.decorate.gallery.jiajuol.com.util.DeviceManager;
import android.decorate.gallery.jiajuol.com.util.JLog;
import android.decorate.gallery.jiajuol.com.util.LoginUtil;
import android.decorate.gallery.jiajuol.com.util.RunTimeConstant;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang3.StringUtils;

/**
 * 普通注册页面
 */
public class RegisterActivity extends BaseActivity implements IRegisterListener {

    /**
     * Callers match this code in onActivityResult. On success the result carries the credentials
     * under USERNAME and PASSWORD.
     */
    public static final int REGISTER_REQUEST_CODE = 17;
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    private HeadView mHeadView;
    private EditText et_email;
    private EditText et_username;
    private EditText et_password;
    private EditText et_password_confirm;
    private Button btn_register;
    private TextView tv_policy_link;

    private RequestParams requestParams;
    private LoginBiz loginBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_register);
        setStatusBar(R.color.color_headbackground);
        initParams();
        initViews();
    }

    public static void startActivityForResult(Activity activity) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivityForResult(intent,REGISTER_REQUEST_CODE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page-end/pause calls mirror the page-start/resume calls in onResume, so
        // MobclickAgent sees each visit opened and closed.
        MobclickAgent.onPageEnd("RegisterActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RegisterActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * 初始化所有布局元素
     */
    private void initViews() {
        initHead();
        et_email = (EditText) findViewById(R.id.et_email);
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        et_password_confirm = (EditText) findViewById(R.id.et_password_confirm);
        btn_register = (Button) findViewById(R.id.btn_register);
        tv_policy_link = (TextView) findViewById(R.id.tv_policy_link);
        tv_policy_link.setText(Html.fromHtml("<u><font color='#FA8C6E'>" + getString(R.string.register_policy_link) + "</font></u>"));
        tv_policy_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRegister();
            }
        });
    }

    /**
     * 验证注册信息，通过后提交注册
     */
    private void doRegister() {
        // Checks run in order, and only the first failure is toasted; nothing is sent until all
        // pass. isBlank treats whitespace-only input as empty. The confirmation must match the
        // password exactly, with no trimming.
        if (StringUtils.isBlank(et_email.getText().toString())) {
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.email_cannot_empty));
        } else if (!LoginUtil.isEmailValid(et_email.getText().toString())) {
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.email_format_invalid));
        } else if (StringUtils.isBlank(et_username.getText().toString())) {
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.username_cannot_empty));
        } else if (StringUtils.isBlank(et_password.getText().toString())) {
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.password_cannot_empty));
        } else if (!LoginUtil.isPasswordValid(et_password.getText().toString())) {
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.password_invalid));
        } else if (!et_password.getText().toString().equals(et_password_confirm.getText().toString())) {
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.password_different));
        } else {
            //注册
            requestParams.put("user_type", "user");
            // requestParams is reused across attempts, so each press overwrites these keys. The
            // device keys set in initParams stay from creation.
            requestParams.put("email", et_email.getText().toString());
            requestParams.put("username", et_username.getText().toString());
            requestParams.put("password", et_password.getText().toString());
            // Phone is always sent as an empty string from this screen.
            requestParams.put("phone", "");
            requestParams.put("mac_type", RunTimeConstant.MAC_TYPE);
            requestParams.put("mac_os", RunTimeConstant.MAC_OS);
            requestParams.put("app", RunTimeConstant.APP);
            requestParams.put("v", RunTimeConstant.V);
            // The result comes back through onRegisterFinished on this activity.
            loginBiz = new LoginBiz(getApplicationContext());
            loginBiz.register(this, requestParams);
        }
    }

    /**
     * 初始化请求参数
     */
    private void initParams() {
        requestParams = new RequestParams();
        // The same device id is sent under both mac_id and mac_aid.
        requestParams.put("mac_id", DeviceManager.getDeviceId(getApplicationContext()));
        requestParams.put("mac_aid", DeviceManager.getDeviceId(getApplicationContext()));
    }


    private void initHead() {
        JLog.v(TAG, "initHead");
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setBackgroundResource(R.color.color_headbackground);
        mHeadView.setTitle(getString(R.string.app_name));
        mHeadView.setLeftBtn(R.mipmap.back_gray, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHeadView.setRightOneBtnGone();
        mHeadView.setRightTwoBtnGone();
    }


    /**
     * 注册的回调，返回注册的结果
     *
     * @param result
     */
    @Override
    public void onRegisterFinished(final BaseResult result) {
        // Posted to a view, so the toasts, setResult and finish run on the UI thread whichever
        // thread calls back.
        mHeadView.post(new Runnable() {
            @Override
            public void run() {
                // A null result or an unlisted code shows nothing, and the user can simply try
                // again.
                if (result != null) {
                    switch (result.getCode()) {
                        case Constants.REGISTER_ERROR://注册失败
                            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.register_error));
                            break;
                        case Constants.REGISTER_SUCCESS:
                            //注册成功
                            Intent intent = new Intent();
                            // The name and password that were sent, whatever the fields hold now.
                            intent.putExtra(USERNAME,requestParams.get("username"));
                            intent.putExtra(PASSWORD,requestParams.get("password"));

                            setResult(Activity.RESULT_OK,intent);
                            finish();
                            break;
                        case Constants.REGISTER_USERNAME_EXISTED://注册失败，已存在用户名
                            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.register_username_existed));
                            break;
                        case Constants.REGISTER_EMAIL_INVALUE://注册失败，已存在邮箱
                            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.register_email_existed));
                            break;
                    }
                }
            }
        });
    }

}
