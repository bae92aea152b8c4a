/*
 * Keeps string values under caller-chosen keys in one private SharedPreferences file, with a
 * method to clear them all. Every write uses commit, so it has finished by the time the method
 * returns.
 */
package android.decorate.gallery.jiajuol.com.util;

import android.content.Context;
import android.content.SharedPreferences.Editor;

/**
 * 免费设计申请中选择的省市、预算
 */
public class ApplyDesignerSPUtil {

    private static String APPLY_DESIGNER_SP = "apply_designer_sp";

    public static void deleteAll(Context mContext) {
        mContext.getSharedPreferences(APPLY_DESIGNER_SP, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static void putData(Context mContext, String key, String value) {
        Editor editor = mContext.getSharedPreferences(APPLY_DESIGNER_SP, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getValueByKey(Context mContext, String key) {
        // Returns null for a key that was never stored, or for any key after deleteAll.
        return mContext.getSharedPreferences(APPLY_DESIGNER_SP, Context.MODE_PRIVATE).getString(key, null);
    }
}
