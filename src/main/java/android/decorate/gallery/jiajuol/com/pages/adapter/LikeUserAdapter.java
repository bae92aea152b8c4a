/*
 * Binds every liking-user record to a list row showing a round avatar, the user name, a relative
 * time and a province/city line. Rows are recycled through a ViewHolder. Each bind refreshes keyed
 * tags on the row with the user id and name for click handling. All field binding runs inside one
 * try block, so a bad record still yields a row rather than an exception.
 */
package android.decorate.gallery.jiajuol.com.pages.adapter;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.biz.dtos.likeUserList;
import android.decorate.gallery.jiajuol.com.util.DateHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 点赞用户adapter
 */
public class LikeUserAdapter extends BaseAdapter {
	private static final String TAG = LikeUserAdapter.class.getSimpleName();

	// 上下文
	private Context mContext;
	// 布局加载器
	private LayoutInflater layoutInflater;
	// 显示数据
	private List<likeUserList> mData;
	// 错误图片
	DisplayImageOptions op;

	private View.OnClickListener listener;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上线文
	 * @param data
	 *            数据
	 * @param listener
	 */
	public LikeUserAdapter(Context context, List<likeUserList> data,
			View.OnClickListener listener) {
		this.mContext = context;
		this.layoutInflater = LayoutInflater.from(mContext);
		this.mData = data;
		this.listener = listener;
		// These options give the same default logo for loading, an empty URI and a failure, cache
		// in memory, and round the avatar with a radius of 100.
		op = new DisplayImageOptions.Builder()
				.showStubImage(R.mipmap.default_logo) // resource or
														// drawable
				.showImageForEmptyUri(R.mipmap.default_logo)// resource or
															// drawable
				.showImageOnFail(R.mipmap.default_logo) // resource or drawable
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(100)).build();
	}

	@Override
	public int getCount() {

		// Unlike the eight-entry cap in HListAdapter, every entry in the list is counted.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {

		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The record is read before the try block, so an out-of-range position throws here instead
		// of being swallowed.
		final likeUserList collectionList = mData.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater
					.inflate(R.layout.item_like_user_list, null);
			holder.userPhoto = (ImageView) convertView
					.findViewById(R.id.user_photo);
			holder.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.userLocation = (TextView) convertView
					.findViewById(R.id.user_location);
			holder.userTime = (TextView) convertView
					.findViewById(R.id.user_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding is caught and ignored; the row is returned with only the
		// fields set before the failure, and on a recycled view the rest keep the previous user's
		// values.
		try {
			convertView.setTag(R.id.tag_first, collectionList.getUserid());
			convertView.setTag(R.id.tag_second, collectionList.getUsername());
			ImageLoader.getInstance().displayImage(collectionList.getPhoto(),
					holder.userPhoto, op);
			holder.userName.setText(collectionList.getUsername());
			// DateHelper turns the record's getDt value into the display string for the time view.
			String dataStr = DateHelper.getInstance().getRencentTime(
					collectionList.getDt());
			holder.userTime.setText(dataStr);
			// Builds the location: province alone, city alone, both as "province · city", or empty
			// when neither is set. For example, province "A" with city "B" gives "A · B".
			String city = "";
			if (StringUtils.isEmpty(collectionList.getProvincename())) {
				if (!StringUtils.isEmpty(collectionList.getCityname())) {
					city = collectionList.getCityname();
				}
			} else {
				city = collectionList.getProvincename();
				if (!StringUtils.isEmpty(collectionList.getCityname())) {
					// The expression groups as ' ' + "·" first, which is char plus String and
					// yields a String, so the chars are concatenated as spaces rather than added
					// as numbers.
					city += ' ' + "·" + ' ' + collectionList.getCityname();
				}
			}
			holder.userLocation.setText(city);
		} catch (Exception e) {
		}
		return convertView;
	}

	class ViewHolder {
		// 用户头像
		ImageView userPhoto;
		// 用户name
		TextView userName;
		// 用户发布时间
		TextView userTime;
		// 用户地址
		TextView userLocation;
	}
}
