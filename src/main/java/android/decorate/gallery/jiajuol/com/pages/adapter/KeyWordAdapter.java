/*
 * Lists the keyword strings, each bound by ArrayAdapter into the app's keyword row layout, which
 * must therefore have a TextView as its root.
 */
package android.decorate.gallery.jiajuol.com.pages.adapter;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.R;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 热门搜索词
 */
public class KeyWordAdapter extends ArrayAdapter<String> {

    public KeyWordAdapter(Context context, List<String> keywords) {
        super(context, R.layout.list_item_4_keyword, keywords);
    }
}
