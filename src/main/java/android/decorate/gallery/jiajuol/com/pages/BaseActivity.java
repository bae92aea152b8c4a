/*
 * Base screen class that gives subclasses a shared log tag and a helper to colour the status bar.
 */
package android.decorate.gallery.jiajuol.com.pages;

import android.decorate.gallery.jiajuol.com.util.SystemBarTintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

public class BaseActivity extends FragmentActivity {
    /**
     * Subclasses that log with TAG and declare none of their own get this value, the base class
     * name.
     */
    public static String TAG = BaseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setStatusBar(int colorRes) {
        // Translucent status is set only from KitKat on; below that, the tint manager is still set
        // up with the given colour resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.setFlags(bits, bits);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(colorRes));
    }
}
