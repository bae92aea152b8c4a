/*
 * Adapts a list of liking-user records into small round avatar views, showing at most the first
 * eight entries. Row views are recycled through a ViewHolder kept as each view's plain tag. The
 * user id and name are also attached under two keyed tags on both the row and the avatar, so a
 * click handler can read them back. Avatars load through the shared ImageLoader with one set of
 * display options built in the constructor. The listener passed in is attached to each row's
 * load-more text view.
 */
package android.decorate.gallery.jiajuol.com.pages.adapter;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.biz.dtos.likeUserList;
import android.net.Uri;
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

/**
 * 图片点赞用户适配器
 */
public class HListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	DisplayImageOptions op;
	List<likeUserList> mValues;
	Context context;

	View.OnClickListener listener;

	public HListAdapter(Context context, List<likeUserList> values,
			View.OnClickListener listener) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
		mValues = values;
		this.context = context;
		// These options are shared by every row: the default logo shows while loading, for an
		// empty URI and on failure, and images are cached in memory and drawn rounded with a
		// radius of 100.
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
		// Caps the visible count at eight, so a list of 12 shows 8 and a list of 5 shows 5;
		// getView is only asked for positions below this count, so entries past the eighth are
		// never bound.
		return mValues.size() > 8 ? 8 : mValues.size();
	}

	@Override
	public Object getItem(int position) {

		return mValues.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A null convertView means no recycled row is available; the layout is inflated once and
		// its children are cached in a holder. The keyed setTag calls below use separate storage,
		// so they do not replace this holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_user_like_img, null);

			holder.userPhoto = (ImageView) convertView
					.findViewById(R.id.user_photo);
			holder.loadmore = (TextView) convertView
					.findViewById(R.id.loadmore);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		likeUserList messageData = mValues.get(position);
		// The id and name are re-tagged on every bind because a recycled view still carries the
		// previous user's values.
		convertView.setTag(R.id.tag_first, messageData.getUserid());
		convertView.setTag(R.id.tag_second, messageData.getUsername());
		holder.userPhoto.setTag(R.id.tag_first, messageData.getUserid());
		holder.userPhoto.setTag(R.id.tag_second, messageData.getUsername());
		holder.userPhoto.setImageURI(Uri.parse(messageData.getPhoto()));
		ImageLoader.getInstance().displayImage(messageData.getPhoto(),
				holder.userPhoto, op);
		holder.loadmore.setOnClickListener(listener);
		// Matches the last position of a list whose size is a non-zero multiple of 20, e.g.
		// position 39 of 40.
		if (mValues.size() > 19 && mValues.size() % 20 == 0
				&& (mValues.size() - 1) == position) {
			holder.loadmore.setVisibility(View.GONE);
		} else {
			holder.loadmore.setVisibility(View.GONE);
		}

		return convertView;
	}

	public class ViewHolder {
		ImageView userPhoto;
		TextView loadmore;
	}

}
