/*
 * Shows one loading dialog at a time, held in a static field. showLoadingDialog closes any earlier
 * dialog, inflates a new one with the given message and shows it. dismissLoadingDialog closes it
 * and clears the field. Both methods catch and log every exception, so a failure never reaches the
 * caller.
 */
package android.decorate.gallery.jiajuol.com.util;

import android.app.Activity;
import android.app.Dialog;
import android.decorate.gallery.jiajuol.com.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 进度条工具类
 * <ul>
 * <li>显示进度条对话框</li>
 * <li>关闭进度条对话框</li>
 * </ul>
 */
public class ProgressDialogUtil {

    /**
     * The dialog keeps the activity it was built with until dismissLoadingDialog clears this
     * field.
     */
    private static Dialog loadingDialog;

    /**
     * message is a string resource id, not text.
     */
    static public void showLoadingDialog(Activity activity, int message) {
        try {
            if (loadingDialog != null) {
                // 还在显示的旧对话框先关掉，否则它会一直留在屏幕上
                dismissLoadingDialog();
                loadingDialog = null;
            }
            // Always true here, since the block above nulls the field, so every call builds a
            // fresh dialog.
            if (loadingDialog == null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                View v = inflater.inflate(R.layout.loading_dialog, null);
                TextView textView = (TextView) v.findViewById(R.id.tipTextView);
                textView.setText(activity.getString(message));
                loadingDialog = new Dialog(activity, R.style.loading_dialog);
                // The user can cancel the dialog without loadingDialog being cleared. The next
                // show or dismiss call copes, because dismiss only acts while the dialog is
                // showing and always clears the field.
                loadingDialog.setCancelable(true);
                loadingDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            loadingDialog.show();
        } catch (Exception e) {
            JLog.e("ProgressDialogUtil", e.toString());
        }
    }

    static public void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        } catch (Exception e) {
            JLog.e("ProgressDialogUtil", e.toString());
        }
    }
}
