/*
 * Static helpers that show short toasts; the network variant ignores the error it is passed and
 * always shows the fixed network-failure string.
 */
package android.decorate.gallery.jiajuol.com.pages.views;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.R;
import android.widget.Toast;

/**
 * 自动消失的提示
 */
public class ToastView {

    public static void showAutoDismiss(Context context, String text) {
        // LENGTH_SHORT lets the system hide the toast on its own.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showNetWorkExceptionAutoDissmiss(Context context, Throwable e) {
        showAutoDismiss(context, context.getString(R.string.network_connect_failed));
    }
}
