/*
 * Shows past search keywords, one row per string, in list order. Rows are recycled through a
 * ViewHolder, and only the keyword text is set on each bind. The icon view is captured but left as
 * the layout defines it.
 */
package android.decorate.gallery.jiajuol.com.pages.adapter;

import android.app.Activity;
import android.decorate.gallery.jiajuol.com.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 搜索历史adapter
 * 
 */
public class SearchHistoryAdapter extends BaseAdapter {
	/***********************************************以下内容为成员变量************************************************/
	// activity
	private Activity activity;
	// 搜索过的关键字集合
	private List<String> historyKeyWords;
	// 填充器
	private final LayoutInflater inflater;
	/***********************************************以上内容为成员变量************************************************/

	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            activity
	 * @param searchHistoryKeyWords
	 *            搜索过的关键字
	 */
	public SearchHistoryAdapter(Activity activity,
			List<String> searchHistoryKeyWords) {
		// The activity is kept only to create the inflater below.
		this.activity = activity;
		// The caller's list object itself is stored, not a copy, so later changes to it appear
		// once the list view rebinds.
		this.historyKeyWords = searchHistoryKeyWords;
		// The inflater is created once here and reused for every new row in getView.
		this.inflater = LayoutInflater.from(this.activity);
	}

	/**
	 * 获取当前item数量
	 * 
	 * @return 当前item数量
	 */
	@Override
	public int getCount() {
		// The count follows the list's current size, so an empty history shows no rows.
		return historyKeyWords.size();
	}

	/**
	 * 根据item下标获取对应item数据
	 * 
	 * @return 当前item对应的数据
	 */
	@Override
	public Object getItem(int position) {
		// Returns the keyword string itself.
		return historyKeyWords.get(position);
	}

	/**
	 * 获取当前对应下标item的id
	 * 
	 * @return 当前的id
	 */
	@Override
	public long getItemId(int position) {
		// The id is just the position, so it is not stable when keywords are inserted or removed.
		return position;
	}

	/**
	 * 获取当前对应下标view
	 * 
	 * @param position
	 *            当前位置
	 * @param convertView
	 *            convertView
	 * @param parent
	 *            ViewGroup
	 * @return View(当前展示view)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取当前下表的历史关键字
		String historyKeyWord = this.historyKeyWords.get(position);
		// 初始化
		ViewHolder viewHolder = null;
		// 判断convertView是否为空
		if (convertView == null) {
			// 创建新viewHolder
			viewHolder = new ViewHolder();
			// 设置填充器
			convertView = inflater.inflate(
					R.layout.list_item_4_historykeyword, null);
			// 将图标投放到ViewHolder中
			viewHolder.searchHistoryIcon = (ImageView) convertView
					.findViewById(R.id.search_history_icon);
			// 将摘要投放到ViewHolder中
			viewHolder.searchHistoryWord = (TextView) convertView
					.findViewById(R.id.search_history_word);
			// 设置viewHolder
			convertView.setTag(viewHolder);
		} else {
			// 复用该viewHolder
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 设置摘要
		viewHolder.searchHistoryWord.setText(historyKeyWord);
		// 返回根View
		return convertView;
	}

	/**
	 * ViewHolder(把item中的控件放在ViewHolder中,节省时间)
	 * 
	 */
	private class ViewHolder {
		// 加载的图标
		ImageView searchHistoryIcon;
		// 标题
		TextView searchHistoryWord;
	}
}
