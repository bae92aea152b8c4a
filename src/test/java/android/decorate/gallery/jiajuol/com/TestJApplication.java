package android.decorate.gallery.jiajuol.com;

import com.facebook.soloader.SoLoader;

/**
 * The app's own application for tests: Robolectric gives no native library folder, so Fresco's
 * SoLoader is put in its test mode before JApplication starts it.
 */
public class TestJApplication extends JApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
