/*
 * Keeps a local set of liked photo ids as keys of a private preferences file, each mapped to the
 * time it was added. initData fills the set from the server on a pool thread for a logged-in user.
 * putOnePhoto, removeOnePhoto and isPhotoLoved let the UI change and query the set without a
 * request, and getAllLovePhotos returns every id. initData only adds entries, so an id gone from
 * the server stays until removeOnePhoto or deleteAll removes it.
 */
package android.decorate.gallery.jiajuol.com.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.decorate.gallery.jiajuol.com.biz.GalleryBiz;
import android.decorate.gallery.jiajuol.com.biz.RequestParams;
import android.decorate.gallery.jiajuol.com.biz.dtos.CollectionBean;
import android.decorate.gallery.jiajuol.com.biz.dtos.Photo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhotoLoveSPUtil {

    private static String PHOTO_LOVE_SP = "photo_love_sp";

    public static void initData(final Context context) {
        // Nothing is fetched when no user is logged in. Either way the method returns at once,
        // since the work runs on the pool.
        if (LoginUtil.isUserLogin(context)) {
            ThreadPool.getMultipleThreadPool().execute(new Runnable() {

                @Override
                public void run() {
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("act", "user_photo_list");
                    requestParams.put("userid", LoginUtil.getUserInfo(context).getId());
                    // The request runs on the pool thread, not the caller's. A null bean leaves
                    // the stored set unchanged.
                    CollectionBean bean = GalleryBiz.getInstance(context).getCollection(requestParams);
                    if (null == bean) {
                        return;
                    } else {
                        List<Photo> datas = bean.data;
                        if (datas != null) {
                            for (Photo photo : datas) {
                                // Each id is committed on its own, and an id already present just
                                // gets a new timestamp.
                                putOnePhoto(context, photo.getId());
                            }
                        }
                    }
                }
            });
        }
    }

    @SuppressWarnings("all")
    public static void deleteAll(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(PHOTO_LOVE_SP, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    @SuppressWarnings("all")
    public static void putOnePhoto(Context mContext, String photoId) {
        SharedPreferences sp = mContext.getSharedPreferences(PHOTO_LOVE_SP, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // The timestamp is only a marker: isPhotoLoved checks that a value exists, not what it
        // holds.
        editor.putString(photoId, String.valueOf(System.currentTimeMillis()));
        editor.commit();
    }

    @SuppressWarnings("all")
    public static void removeOnePhoto(Context mContext, String photoId) {
        SharedPreferences sp = mContext.getSharedPreferences(PHOTO_LOVE_SP, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.remove(photoId);
        editor.commit();
    }

    @SuppressWarnings("all")
    public static List<String> getAllLovePhotos(Context mContext) {

        // The order follows getAll's map, not the stored times. The list is empty when nothing is
        // stored.
        List<String> allWordsString = new ArrayList<String>();

        SharedPreferences sp = mContext.getSharedPreferences(PHOTO_LOVE_SP, Context.MODE_PRIVATE);

        Map<String, ?> allWords = sp.getAll();

        if (allWords != null && !allWords.isEmpty()) {
            Set<?> entrys = allWords.entrySet();

            for (Map.Entry entry : (Set<Map.Entry<?, ?>>) entrys) {
                allWordsString.add((String) entry.getKey());
            }
        }

        return allWordsString;
    }

    public static boolean isPhotoLoved(Context context, String photoId) {
        SharedPreferences sp = context.getSharedPreferences(PHOTO_LOVE_SP, Context.MODE_PRIVATE);
        return sp.getString(photoId, null) != null;
    }

}
