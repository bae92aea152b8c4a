/*
 * Keeps search keyword history as the keys of a private preferences file, each mapped to the time
 * it was last stored. getAllWords returns just the keys.
 */
package android.decorate.gallery.jiajuol.com.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KeyWordHistorySPUtil {

	private static String KEYWORD_SP = "keyword_sp";

	@SuppressWarnings("all")
	public static void deleteAll(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(KEYWORD_SP, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}

	@SuppressWarnings("all")
	public static void putOneWordtoHistory(Context mContext, String keyword) {
		SharedPreferences sp = mContext.getSharedPreferences(KEYWORD_SP, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Storing a word again only updates its time, so the history never holds duplicates.
		editor.putString(keyword,  String.valueOf(System.currentTimeMillis()));
		editor.commit();
	}

	@SuppressWarnings("all")
	public static List<String> getAllWords(Context mContext) {

		// The order is whatever getAll's map gives, and the stored times are not used, so the list
		// is not sorted by recency. It is empty, never null, when nothing is stored.
		List<String> allWordsString = new ArrayList<String>();

		SharedPreferences sp = mContext.getSharedPreferences(KEYWORD_SP, Context.MODE_PRIVATE);

		Map<String, ?> allWords = sp.getAll();

		if (allWords != null && !allWords.isEmpty()) {
			Set<?> entrys = allWords.entrySet();

			for (Map.Entry entry : (Set<Map.Entry<?, ?>>) entrys) {
				allWordsString.add((String) entry.getKey());
			}
		}

		return allWordsString;
	}

}
