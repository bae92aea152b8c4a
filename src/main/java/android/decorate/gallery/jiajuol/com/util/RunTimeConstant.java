/*
 * Fixed app name and version, device model and OS text read from Build when the class loads, and
 * the colour resource ids for the title bar.
 */
package android.decorate.gallery.jiajuol.com.util;

/**
 * 全局信息
 */
public class RunTimeConstant {

    public static final String V = "1.0.4";
    public static final String APP = "wjkj-zxtk-photoset_android";
    /**
     * Read once when the class loads and fixed for the rest of the process.
     */
    public static final String MAC_TYPE = android.os.Build.MODEL;
    public static final String MAC_OS = "Android " + android.os.Build.VERSION.RELEASE;
    /** 标题栏的背景色、文字颜色（颜色资源） */
    public static final int HEADBGCOLOR = android.decorate.gallery.jiajuol.com.R.color.color_headbackground;
    public static final int HEADTEXTCOLOR = android.decorate.gallery.jiajuol.com.R.color.color_black;

}
