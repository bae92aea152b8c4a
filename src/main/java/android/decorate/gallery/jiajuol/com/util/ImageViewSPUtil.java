/*
 * Caches a list of Photo objects as one JSON string in a private preferences file, and reads it
 * back by parsing that string with JsonConverter.
 */
package android.decorate.gallery.jiajuol.com.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.decorate.gallery.jiajuol.com.biz.dtos.Photo;

import java.util.List;

public class ImageViewSPUtil {
    /**
     * Key of the entry inside the file; it has the same text as the file name but names a
     * different thing.
     */
    private final static String KEY = "imageview_sp";
    private static String IMAGEVIEW_SP = "imageview_sp";

    @SuppressWarnings("all")
    public static void deleteAll(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(IMAGEVIEW_SP, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    @SuppressWarnings("all")
    public static void saveImageData(Context mContext, List<Photo> mData) {
        SharedPreferences sp = mContext.getSharedPreferences(IMAGEVIEW_SP, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(KEY, JsonConverter.toJsonString(mData));
        editor.commit();
    }

    public static List<Photo> getImageData(Context context) {
        SharedPreferences sp = context.getSharedPreferences(IMAGEVIEW_SP, Context.MODE_PRIVATE);
        // A missing entry is parsed as empty text, and any parse error yields null, so callers
        // must allow a null list.
        String mData = sp.getString(KEY, "");
        return JsonConverter.parseListFromJsonString(mData, Photo.class);
    }
}
