/*
 * Shows ranked photos as square thumbnails, each with its collection count and a heart icon. Each
 * cell is half of the screen width minus 15 dp, and its image is loaded from the photo's simgfile
 * URI. Tapping a thumbnail reports the Umeng event "fromRankToGallery", stores the whole list
 * through ImageViewSPUtil and opens ImageViewActivity with only the tapped position. ViewHolder
 * caches the four child views of a row, so recycled rows skip the lookups.
 */
package android.decorate.gallery.jiajuol.com.pages.adapter;

import android.app.Activity;
import android.content.Intent;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.biz.dtos.Photo;
import android.decorate.gallery.jiajuol.com.pages.ImageViewActivity;
import android.decorate.gallery.jiajuol.com.util.ActivityUtil;
import android.decorate.gallery.jiajuol.com.util.Constants;
import android.decorate.gallery.jiajuol.com.util.DensityUtil;
import android.decorate.gallery.jiajuol.com.util.ImageViewSPUtil;
import android.decorate.gallery.jiajuol.com.util.JLog;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/*
 * 图库-排行 适配器
 */
public class GalleryRankPhotoAdapter extends BaseAdapter {
	private static final String TAG = GalleryRankPhotoAdapter.class.getSimpleName();
	private final Activity activity;
	private final List<Photo> mData;
	private final LayoutInflater layoutInflater;

	public GalleryRankPhotoAdapter(Activity activity, List<Photo> galleryPhotoList) {
		this.activity = activity;
		this.mData = galleryPhotoList;
		this.layoutInflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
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
		final Photo galleryPhoto = mData.get(position);
		ViewHolder holder;
		// A new row is inflated and its four views cached in the tag; a recycled row reuses them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.list_item_4_gallery_rank_photo, null);
			holder.photoView = (SimpleDraweeView) convertView.findViewById(R.id.gallery_photo);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.img_love = (ImageView) convertView.findViewById(R.id.img_love);
			holder.collection_num = (TextView) convertView.findViewById(R.id.collection_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			ViewGroup.LayoutParams lp = holder.photoView.getLayoutParams();
			// The 15 dp is subtracted before halving. Example: on a 1080 px screen, if dp2px
			// returns 45, the width is 1035 and each cell is 517 px, since integer division drops
			// the half pixel.
			int width = ActivityUtil.getScreenWidth(activity)- DensityUtil.dp2px(activity, 15.0F);
			lp.width = width/2;
			lp.height = lp.width;
			holder.photoView.setLayoutParams(lp);
			holder.photoView.setImageURI(Uri.parse(galleryPhoto.getSimgfile()));
			holder.photoView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The analytics event is sent before the viewer starts.
					MobclickAgent.onEvent(activity, "fromRankToGallery");
					Intent intent = new Intent();
					intent.setClass(activity, ImageViewActivity.class);
					ImageViewSPUtil.saveImageData(activity, mData);
					intent.putExtra(Constants.CURRENT_POSITION, position);
					// Only the position is passed; the viewer reads the list stored just above.
					activity.startActivity(intent);
				}
			});
			if (position < 3) {
				holder.image.setVisibility(View.GONE);
			} else {
				holder.image.setVisibility(View.GONE);
			}
			holder.collection_num.setText(galleryPhoto.getNum());
			// The icon is set on every bind, so a recycled row never keeps an icon from another
			// photo.
			holder.img_love.setImageResource(R.mipmap.unlike12);
		} catch (Exception e) {
			// A failure is only logged, and the row is returned with whatever was set before it.
			JLog.e(TAG, e.toString());
		}
		return convertView;
	}

	/**
	 * Holds the row's views, found once when the row is inflated.
	 */
	class ViewHolder {
		ImageView image;
		SimpleDraweeView photoView;
		ImageView img_love;
		TextView collection_num;

	}
}
