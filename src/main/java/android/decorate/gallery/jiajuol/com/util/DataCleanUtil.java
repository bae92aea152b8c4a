/*
 * Empties the internal and external cache directories by recursion, deleting each entry's contents
 * before the entry itself, while keeping the two directories.
 */
package android.decorate.gallery.jiajuol.com.util;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的缓存
 */
public class DataCleanUtil {

    public static void cleanApplicationCacheData(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        // A null directory, such as when external storage is unavailable, or a plain file gives
        // null children and ends the recursion there.
        File[] children = dir != null ? dir.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteChildren(child);
                child.delete();
            }
        }
    }
}
