/*
 * Persists the user's filter choices as one preferences entry per category, keyed by the
 * category's tag type name, with the chosen item id as the value. saveFilterItems wipes the file
 * and rewrites it from the checked items. getAllFilterItem reads every entry back into a map.
 */
package android.decorate.gallery.jiajuol.com.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.decorate.gallery.jiajuol.com.biz.dtos.Category;
import android.decorate.gallery.jiajuol.com.biz.dtos.FilterItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FilterSPUtil {

    private static String FILTER_SP = "filter_sp";

    @SuppressWarnings("all")
    public static void deleteAll(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(FILTER_SP, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    @SuppressWarnings("all")
    public static void putOneItem(Context mContext, String keyword, String id) {
        SharedPreferences sp = mContext.getSharedPreferences(FILTER_SP, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(keyword, id);
        editor.commit();
    }

    private static void deleteOne(Context mContext, String keyword) {
        SharedPreferences sp = mContext.getSharedPreferences(FILTER_SP, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.remove(keyword);
        editor.commit();
    }

    /**
     * Wipes the file first, so a category with no checked item ends up absent. A checked item with
     * an id writes its category key, while a checked item whose id is null removes that key. If a
     * category has several checked items, the last one in list order wins. Each put or remove
     * commits on its own, so an interruption mid-loop can leave a partial set.
     */
    public static void saveFilterItems(Context context, List<Category> itemsList) {
        deleteAll(context);
        for (Category category : itemsList) {
            List<FilterItem> items = category.getList();
            for (FilterItem item : items) {
                if (item.isChecked()) {
                    if (item.getId() != null)
                        putOneItem(context, category.getTag_type_name(), item.getId());
                    else
                        deleteOne(context, category.getTag_type_name());

                }
            }
        }
    }

    @SuppressWarnings("all")
    public static HashMap<String, String> getAllFilterItem(Context mContext) {

        // Returns an empty map, never null, when nothing is stored.
        HashMap<String, String> filters = new HashMap<String, String>();

        SharedPreferences sp = mContext.getSharedPreferences(FILTER_SP, Context.MODE_PRIVATE);

        Map<String, ?> allWords = sp.getAll();

        if (allWords != null && !allWords.isEmpty()) {
            Set<?> entrys = allWords.entrySet();

            // Each value is cast to String; this holds while the file is only written through
            // putOneItem.
            for (Map.Entry entry : (Set<Map.Entry<?, ?>>) entrys) {
                filters.put((String) entry.getKey(), (String) entry.getValue());
            }
        }

        return filters;
    }

}
