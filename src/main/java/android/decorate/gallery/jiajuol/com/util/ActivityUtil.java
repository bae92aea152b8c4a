/*
 * Two device queries: screen width in pixels from the display metrics, and whether a package is
 * installed, judged by whether the package manager finds info for it.
 */
package android.decorate.gallery.jiajuol.com.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ActivityUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 是否安装了该包名的应用
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
