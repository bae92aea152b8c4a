/*
 * Shows and edits one user's profile: onCreate reads the user id, clears the stored location
 * picks, then loads the profile on a pool thread and fills the form when the handler gets
 * FETCH_USER_INFO. The location comes back from LocationforApplyDesignActivity through
 * ApplyDesignerSPUtil and is read again on each onResume. The avatar goes from the camera or the
 * gallery to ClipImageActivity, and the cropped file path is kept in logoPath. Submit and logout
 * also run on pool threads and post their results to the same handler, which does the UI work on
 * the main thread and closes any loading dialog.
 */
package android.decorate.gallery.jiajuol.com.pages.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.biz.LoginBiz;
import android.decorate.gallery.jiajuol.com.biz.MineBiz;
import android.decorate.gallery.jiajuol.com.biz.RequestParams;
import android.decorate.gallery.jiajuol.com.biz.dtos.BaseResult;
import android.decorate.gallery.jiajuol.com.biz.dtos.UserInfo;
import android.decorate.gallery.jiajuol.com.pages.BaseActivity;
import android.decorate.gallery.jiajuol.com.pages.mine.avatorselect.ClipImageActivity;
import android.decorate.gallery.jiajuol.com.pages.views.HeadView;
import android.decorate.gallery.jiajuol.com.pages.views.ToastView;
import android.decorate.gallery.jiajuol.com.util.ApplyDesignerSPUtil;
import android.decorate.gallery.jiajuol.com.util.Constants;
import android.decorate.gallery.jiajuol.com.util.JLog;
import android.decorate.gallery.jiajuol.com.util.LoginUtil;
import android.decorate.gallery.jiajuol.com.util.ProgressDialogUtil;
import android.decorate.gallery.jiajuol.com.util.ThreadPool;
import android.decorate.gallery.jiajuol.com.util.Util;
import android.decorate.gallery.jiajuol.com.util.WeakReferenceHandler;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

/**
 * 用户中心
 * 
 */
public class UserInfoActivity extends BaseActivity {
    /**
     * The what-codes for messages to the handler; each one picks which process or init method runs
     * on the main thread.
     */
    private static final int FETCH_USER_INFO   = 0X11;
    private static final int SUBMIT_USER_INFO  = 0X12;
    private static final int LOGOUT            = 0X13;

    /**
     * Used both as the Intent extra key for the id and as the request parameter name for that id
     * on submit.
     */
    private static final String USER_ID = "userid";

    public static void startActivity(Activity activity, String userId) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.putExtra(USER_ID, userId);
        activity.startActivity(intent);
    }

    private View rl_logo;
    private SimpleDraweeView img_user_logo;
    private EditText et_nickname;
    private View rl_sex;
    private TextView tv_user_sex;
    private EditText et_phone;
    private View rl_location;
    private TextView tv_user_location;
    private Button btn_submit;
    private Button btn_logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        setStatusBar(R.color.color_headbackground);
        // The camera's file, when the system recreated this screen while the camera was in front.
        if (savedInstanceState != null) {
            mUri = savedInstanceState.getParcelable(CAMERA_URI);
        }
        // initParams must run first, because fetchUserInfo needs both the userid it reads and the
        // handler it creates.
        initParams();
        initViews();
        initEvents();
        fetchUserInfo();
    }

    private HeadView mHeadView;

    private void initHead() {
        JLog.v(TAG, "initHead");
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setBackgroundResource(R.color.color_headbackground);
        mHeadView.setTitle(getString(R.string.user_info));
        mHeadView.setLeftBtn(R.mipmap.back_gray, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mHeadView.setRightOneBtnGone();
        mHeadView.setRightTwoBtnGone();
    }

    private void initViews() {
        initHead();
        rl_logo = findViewById(R.id.rl_logo);
        img_user_logo = (SimpleDraweeView) findViewById(R.id.img_user_logo);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        rl_sex = findViewById(R.id.rl_sex);
        tv_user_sex = (TextView) findViewById(R.id.tv_user_sex);
        et_phone = (EditText) findViewById(R.id.et_phone);
        rl_location = findViewById(R.id.rl_location);
        tv_user_location = (TextView) findViewById(R.id.tv_user_location);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_logout = (Button) findViewById(R.id.btn_logout);
    }

    /**
     * Location picking only starts the other screen; its result is picked up in onResume, not in
     * onActivityResult.
     */
    private void initEvents() {
        rl_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickPhotoPopupWindow();
            }
        });
        rl_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectSexPopupWindow();
            }
        });
        rl_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationforApplyDesignActivity.startActivity(UserInfoActivity.this);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmitUserInfo();
            }
        });
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogout();
            }
        });
    }

    /**
     * Filled in onResume from ApplyDesignerSPUtil; a blank id means no location has been picked on
     * this visit.
     */
    private String provinceName;
    private String cityName;
    private String provinceId;
    private String cityId;
    private String budget; // 预算

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserInfoActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserInfoActivity");
        MobclickAgent.onResume(this);
        // The location picked in LocationforApplyDesignActivity, stored under its key constants.
        provinceName = ApplyDesignerSPUtil.getValueByKey(getApplicationContext(), LocationforApplyDesignActivity.PROVINCE_NAME);
        provinceId = ApplyDesignerSPUtil.getValueByKey(getApplicationContext(), LocationforApplyDesignActivity.PROVINCE_ID);
        cityName = ApplyDesignerSPUtil.getValueByKey(getApplicationContext(), LocationforApplyDesignActivity.CITY_NAME);
        cityId = ApplyDesignerSPUtil.getValueByKey(getApplicationContext(), LocationforApplyDesignActivity.CITY_ID);
        initViewsWithData();
    }

    /**
     * The location text is replaced only when both ids are present. Otherwise the server location
     * set by initUserInfoViews stays on screen.
     */
    private void initViewsWithData() {
        JLog.d(TAG, String.format("地区：%s %s", provinceName, cityName));
        JLog.d(TAG, String.format("budget： %s", budget));
        if (StringUtils.isNotBlank(provinceId) && StringUtils.isNotBlank(cityId)) {
            tv_user_location.setText(String.format("%s %s", provinceName, cityName));
        }
    }

    /**
     * LoginBiz.logout runs off the main thread; its Boolean is carried as msg.obj to
     * processLogout.
     */
    private void doLogout() {
        ThreadPool.getMultipleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Boolean isLogoutSuccess = new LoginBiz(getApplicationContext()).logout();
                handler.obtainMessage(LOGOUT, isLogoutSuccess).sendToTarget();
            }
        });
    }

    /** 提交业务方法 */
    private void doSubmitUserInfo() {
        // userInfo is still null until a fetch has come back with a profile, so a submit before
        // that only shows the failure toast.
        if (userInfo != null) {
            if (checkAndInitUserInfo()) {
                ProgressDialogUtil.showLoadingDialog(this, R.string.updateing_userinfo);
                ThreadPool.getMultipleThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        BaseResult updateResult = new LoginBiz(getApplicationContext()).updateUserInfo(updateParams);
                        handler.obtainMessage(SUBMIT_USER_INFO, updateResult).sendToTarget();
                    }
                });
            }
        } else {
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.submit_failed));
        }
    }

    private RequestParams updateParams;

    // 如果有效，初始化提交的参数对象
    private boolean checkAndInitUserInfo() {
        boolean isValid = false;
        updateParams = new RequestParams();
        if (StringUtils.isBlank(et_nickname.getText().toString())) {
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.username_cannot_empty));
        } else {
            updateParams.put(USER_ID, userInfo.getId());
            updateParams.put("username", et_nickname.getText().toString());
            // 只在修改的情况下，才更新
            if (!et_phone.getText().toString().equals(userInfo.getPhone())) {
                if (!Util.isPhoneNumberValid(et_phone.getText().toString())) {
                    ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.tip_input_valid_phone_number));
                    return isValid;
                }
                updateParams.put("phone", et_phone.getText().toString());
            }
            // Province and city are sent only when picked on this visit; otherwise the request
            // leaves them out.
            if (StringUtils.isNotBlank(provinceId))
                updateParams.put("province", provinceId);
            if (StringUtils.isNotBlank(cityId))
                updateParams.put("city", cityId);
            // Sex is sent as the text on screen, which is one of the three localized dialog labels
            // or whatever the server returned.
            updateParams.put("sex", tv_user_sex.getText().toString());
            // Set only after a camera capture, a gallery pick or a crop on this screen; the path
            // string is put under "file".
            if (logoPath != null)
                updateParams.put("file", logoPath);
            isValid = true;
        }
        return isValid;
    }

    private UserInfo userInfo;

    /**
     * With a blank userid nothing is fetched, so the form stays empty and submit keeps failing.
     */
    private void fetchUserInfo() {
        if (StringUtils.isNotBlank(userid)) {
            ThreadPool.getMultipleThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    userInfo = MineBiz.getInstance(getApplicationContext()).getUserInfoById(userid);
                    // The message carries no object; the result goes through the userInfo field,
                    // which is written before the message is sent.
                    handler.obtainMessage(FETCH_USER_INFO).sendToTarget();
                }
            });
        }
    }

    /** 处理注销逻辑 */
    private void processLogout(Boolean result) {
        if (result) {
            // 删除用户的数据
            LoginUtil.deleteAll(getApplicationContext());
            finish();
        } else {
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.logout_failed));
        }
    }

    /**
     * A null result counts as a failure. On success the profile is fetched again so the form shows
     * the server's values. A code that matches none of the three constants shows no toast.
     */
    private void processSubmitUserInfo(Object result) {
        if (result == null) {
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.update_userinfo_failed));
        } else {
            BaseResult baseResult = (BaseResult) result;
            if (Constants.UPDATE_USER_INFO_SUCCESS.equals(baseResult.getCode())) {
                ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.update_userinfo_success));
                fetchUserInfo();
            } else if (Constants.UPDATE_USER_INFO_USERNAME_EXISTED.equals(baseResult.getCode())) {
                ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.update_userinfo_username_existed));
            } else if (Constants.UPDATE_USER_INFO_FAILED.equals(baseResult.getCode())) {
                ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.update_userinfo_failed));
            }
        }
    }

    /**
     * Overwrites the form, and so any unsent edits, each time a fetch returns, including the
     * refetch after a good submit.
     */
    private void initUserInfoViews() {
        if (userInfo != null) {
            img_user_logo.setImageURI(Uri.parse(userInfo.getImgfile()));
            et_nickname.setText(userInfo.getUsername());
            tv_user_sex.setText(userInfo.getSex());
            tv_user_location.setText(userInfo.getProvincename() + " " + userInfo.getCityname());
            et_phone.setText(userInfo.getPhone());
        }
    }

    private void showSelectSexPopupWindow() {
        // The order sets the index which given to the click listener: 0 male, 1 female, 2 secret.
        final CharSequence[] items = { getString(R.string.sex_male_text), getString(R.string.sex_female_text),
                getString(R.string.sex_secret_text) };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setAdapter(new PicAdapter(this, items), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tv_user_sex.setText(items[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void showPickPhotoPopupWindow() {
        // Index 0 is the camera and index 1 the gallery; the click listener relies on this order.
        final CharSequence[] items = { getString(R.string.camera), getString(R.string.gallery) };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setAdapter(new PicAdapter(this, items), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    getImageFromCamera();
                } else {
                    getImageFromAlbum();
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /** 弹窗选项列表的适配器 */
    private class PicAdapter extends BaseAdapter {
        private Context context;
        private CharSequence[] items;

        public PicAdapter(Context context, CharSequence[] items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every call; convertView is not reused.
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.pick_photo_item, null);
            item.setBackgroundResource(R.drawable.selector_4_pick_photo);
            item.setText((CharSequence) getItem(position));
            return item;
        }
    }

    /**
     * Decodes logoPath scaled down to about the avatar view's size. Example: a 200x200 view and a
     * 1600x1200 photo give min(8, 6) = 6, so the smaller side still reaches the view. A photo
     * smaller than the view gives 0, which BitmapFactory treats as 1.
     */
    private void setPic() {
        int targetW = img_user_logo.getWidth();
        int targetH = img_user_logo.getHeight();
        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and returns no
        // bitmap.
        BitmapFactory.decodeFile(logoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;
        // Determine how much to scale down the image; a view not laid out yet (a result delivered
        // to a recreated screen before its layout) takes it whole
        int scaleFactor = targetW > 0 && targetH > 0 ? Math.min(photoW / targetW, photoH / targetH) : 1;
        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(logoPath, bmOptions);
        img_user_logo.setImageBitmap(bitmap);
    }

    /**
     * Turns a gallery content Uri into a file path through the MediaStore DATA column. Any
     * exception on the way is logged and the method returns null.
     */
    private String getImageBinaryFromUri(Uri uri) {
        String path = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
            cursor.close();
        } catch (Exception e) {
            JLog.e(TAG, e.toString());
        }
        return path;
    }
    
    /**
     * Holds the camera temp file path, the resolved gallery path or the cropped path, depending on
     * which result came in last.
     */
    private String logoPath; // 头像路径
    /**
     * The camera writes here in the app's external cache dir, so every capture reuses the same
     * file name.
     */
    public final static String CAMERA_TMP = "tmp.jpg";
    /**
     * Set when the camera starts and kept across recreation through onSaveInstanceState, because
     * the capture result needs it.
     */
    private Uri mUri; // 临时存放头像的Uri
    private static final String CAMERA_URI = "camera_uri";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(CAMERA_URI, mUri);
    }

    /**
     * CROP_RESULT_CODE is passed to ClipImageActivity, which makes it the request code that
     * onActivityResult gets for the crop.
     */
    private static final int REQUEST_SEX           = 0x21;
    private static final int REQUEST_CODE_PICK_IMAGE   = 0x22;
    private static final int REQUEST_CODE_CAPTURE_CAMERA   = 0x23;
    private static final int CROP_RESULT_CODE   = 0x24;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        // The camera result is checked before the null-data test, because a capture that writes to
        // EXTRA_OUTPUT may return no Intent. A capture that was not cancelled and left the temp
        // file goes on to cropping.
        if (requestCode == REQUEST_CODE_CAPTURE_CAMERA) {
            // mUri must be set here, either by getImageFromCamera or by the restore in onCreate.
            File tmp = new File(mUri.getPath());
            if (resultCode == RESULT_OK && tmp.exists()) {
                logoPath = mUri.getPath();
                ClipImageActivity.startActivity(this, logoPath, CROP_RESULT_CODE);
            }
        } else {
            if (data == null) {
                return;
            }
            // Request codes not listed below are ignored.
            switch (requestCode) {
                case REQUEST_CODE_PICK_IMAGE:
                    uri = data.getData();
                    logoPath = getImageBinaryFromUri(uri);
                    ClipImageActivity.startActivity(this, logoPath, CROP_RESULT_CODE);
                    break;
                case CROP_RESULT_CODE: // 剪切头像返回的
                    // The crop screen returns the cropped file's path under "crop_image"; only
                    // then is the avatar preview updated.
                    logoPath = data.getStringExtra("crop_image");
                    setPic();
                    break;
            }
        }
    }
    
    /** 从相册选择图片 */
    protected void getImageFromAlbum() {
        // Lets the user choose any image; the returned Uri is resolved to a file path before
        // cropping.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // 将选择的图片显示
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * Asks the camera to write into the cache temp file. If the capture intent cannot be started,
     * the exception is printed and nothing else happens.
     */
    protected void getImageFromCamera() {
        Intent getImageByCamera;
        try {
            getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mUri = Uri.fromFile(new File(getExternalCacheDir(), CAMERA_TMP));
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
            startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    } 
    
    /**
     * Holds the activity only through WeakReferenceHandler, so a pending message from a pool
     * thread does not keep a finished screen alive.
     */
    private static class Handler extends WeakReferenceHandler<UserInfoActivity> {

        public Handler(UserInfoActivity reference) {
            super(reference);
        }

        @Override
        protected void handleMessage(UserInfoActivity reference, Message msg) {
            switch (msg.what) {
                case FETCH_USER_INFO:
                    reference.initUserInfoViews();
                    break;
                case SUBMIT_USER_INFO:
                    reference.processSubmitUserInfo(msg.obj);
                    break;
                case LOGOUT:
                    reference.processLogout((Boolean) msg.obj);
                    break;
            }
            // Runs after every message type, including FETCH_USER_INFO and LOGOUT, which never
            // showed the dialog themselves.
            ProgressDialogUtil.dismissLoadingDialog();
        }
    }
    
    private void initParams() {
        userid = getIntent().getStringExtra(USER_ID);
        // Clears the stored location picks when the screen opens, so the first onResume finds
        // blank ids and leaves the server location in place.
        ApplyDesignerSPUtil.deleteAll(getApplicationContext());
        handler = new Handler(this);
    }

    /**
     * The profile id from the launching Intent; fetchUserInfo reads it and does nothing when it is
     * blank.
     */
    private String userid;
    private Handler handler;
   
}
