/*
 * Thin static wrappers over android.util.Log at the verbose, debug and error levels. Each passes
 * its message through String.valueOf, so a null message is logged as the text "null" rather than
 * handed to Log as null.
 */
package android.decorate.gallery.jiajuol.com.util;

import android.util.Log;

/**
 * 日志工具
 */
public class JLog {

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
