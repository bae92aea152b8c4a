/*
 * Keeps the ids of subjects the user has liked in a private SharedPreferences file, using each id
 * as a key so the file acts as a set. initData fills it from the server in the background for a
 * logged-in user, and putOneSubject and removeOneSubject change single ids. isSubjectLoved and
 * getAllLoveSubject read the ids back. Every method opens the same file by name, so all of them
 * share that state.
 */
package android.decorate.gallery.jiajuol.com.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.decorate.gallery.jiajuol.com.biz.MineBiz;
import android.decorate.gallery.jiajuol.com.biz.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubjectLoveSPUtil {
    /**
     * Name of the preferences file that every method opens; changing it leaves the ids already
     * stored under the old name unread.
     */
    private static String SUBJECT_LOVE_SP = "subject_love_sp";

    /**
     * 已登录时，在后台拉取用户喜欢的编号并写入该SP
     *
     * @param context
     */
    public static void initData(final Context context) {
        // Without a login nothing is fetched and the stored ids stay as they are.
        if (LoginUtil.isUserLogin(context)) {
            // The request runs on the shared multi-thread pool, so initData returns at once, and
            // reads made right after it may not yet see the fetched ids.
            ThreadPool.getMultipleThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    RequestParams params = new RequestParams();
                    params.put("act", "user_subject_id_list");
                    params.put("userid", LoginUtil.getUserInfo(context).getId());

                    // A null list is treated as nothing to add; fetched ids are added on top of
                    // those already stored, and none are removed here.
                    List<String> subjectIds = MineBiz.getInstance(context).getMineLikeCaseIds(params);
                    if (subjectIds != null) {
                        for (String id : subjectIds) {
                            putOneSubject(context, id);
                        }
                    }
                }
            });
        }
    }

    /**
     * 删除全部编号
     *
     * @param context
     */
    public static void deleteAll(Context context) {
        SharedPreferences settings = context
                .getSharedPreferences(SUBJECT_LOVE_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 插入一个编号
     *
     * @param context
     * @param keyword
     */
    public static void putOneSubject(Context context, String keyword) {
        SharedPreferences settings = context
                .getSharedPreferences(SUBJECT_LOVE_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The stored time is only a marker: readers check whether the key exists and never read
        // its value, so putting the same id again just replaces the time.
        editor.putString(keyword, String.valueOf(System.currentTimeMillis()));
        editor.commit();
    }

    /**
     * 删除一个编号
     *
     * @param context
     * @param keyword
     */
    public static void removeOneSubject(Context context, String keyword) {
        SharedPreferences settings = context
                .getSharedPreferences(SUBJECT_LOVE_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(keyword);
        editor.commit();
    }

    /**
     * 获取全部编号
     *
     * @param context
     * @return
     */
    public static List<String> getAllLoveSubject(Context context) {
        List<String> allWordsString = new ArrayList<>();
        SharedPreferences settings = context
                .getSharedPreferences(SUBJECT_LOVE_SP, Context.MODE_PRIVATE);
        Map<String, ?> allWords = settings.getAll();
        if (allWords != null && !allWords.isEmpty()) {
            for (Map.Entry<String, ?> entry : allWords
                    .entrySet()) {
                allWordsString.add(entry.getKey());
            }
        }
        return allWordsString;
    }

    /**
     * 根据id，判断是否已经被用户喜欢
     *
     * @param context
     * @param id
     * @return 如果被喜欢，则返回true, 否则，返回false
     */
    public static boolean isSubjectLoved(final Context context, final String id) {
        SharedPreferences settings = context
                .getSharedPreferences(SUBJECT_LOVE_SP, Context.MODE_PRIVATE);
        // Values are only written by putOneSubject as non-null time strings, so null here means
        // the id was never put or was removed; e.g. after putOneSubject(ctx, "42") this returns
        // true for "42", and false again after removeOneSubject(ctx, "42").
        String result = settings.getString(id, null);
        if (result == null) {
            return false;
        } else {
            return true;
        }
    }
}
