/*
 * Keeps the application context in a static field and initialises Universal Image Loader with its
 * default configuration and Fresco once, when the process starts.
 */
package android.decorate.gallery.jiajuol.com;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class JApplication extends Application {

    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // appContext stays null until this line runs, so getAppContext called before onCreate
        // returns null.
        appContext = getApplicationContext();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Fresco.initialize(this);
    }
}
