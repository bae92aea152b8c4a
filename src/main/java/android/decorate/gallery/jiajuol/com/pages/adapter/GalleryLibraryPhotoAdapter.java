/*
 * Shows photos as square thumbnails half the screen width, each loaded from the photo's simgfile
 * URI into a SimpleDraweeView. Tapping a thumbnail stores the whole list through ImageViewSPUtil
 * and opens ImageViewActivity with the position, page number, isFrom and user id as extras. The
 * click listener reads pagenum and userId when the tap happens, so a later setPageNum changes what
 * cells that are already bound send.
 */
package android.decorate.gallery.jiajuol.com.pages.adapter;

import android.app.Activity;
import android.content.Intent;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.biz.dtos.Photo;
import android.decorate.gallery.jiajuol.com.pages.ImageViewActivity;
import android.decorate.gallery.jiajuol.com.util.ActivityUtil;
import android.decorate.gallery.jiajuol.com.util.Constants;
import android.decorate.gallery.jiajuol.com.util.ImageViewSPUtil;
import android.decorate.gallery.jiajuol.com.util.JLog;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/*
 * 图库-图库 适配器
 */
public class GalleryLibraryPhotoAdapter extends BaseAdapter {
	private static final String TAG = GalleryLibraryPhotoAdapter.class.getSimpleName();
	private final Activity activity;
	private final List<Photo> mData;
	private final LayoutInflater layoutInflater;
	/**
	 * Stays 1 until setPageNum is called.
	 */
	int pagenum=1;
	int isFrom;
	/**
	 * Stays empty unless the two-argument setPageNum is used.
	 */
	String userId="";

	public GalleryLibraryPhotoAdapter(Activity activity, List<Photo> galleryPhotoList, int isFrom) {
		this.activity = activity;
		this.mData = galleryPhotoList;
		this.isFrom=isFrom;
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
	/**
	 * Leaves userId as it was.
	 */
	public void setPageNum(int numb){
		pagenum=numb;
	}
	public void setPageNum(int numb,String userId){
		pagenum=numb;
		this.userId=userId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Photo galleryPhoto = mData.get(position);
		ViewHolder holder;
		// A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.list_item_4_gallery_library_photo, null);
			holder.photoView = (SimpleDraweeView) convertView.findViewById(R.id.gallery_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			ViewGroup.LayoutParams lp = holder.photoView.getLayoutParams();
			// Integer division: a 1080 px wide screen gives 540 x 540 px cells.
			lp.width = ActivityUtil.getScreenWidth(activity)/2;
			lp.height = lp.width;
			holder.photoView.setLayoutParams(lp);
			holder.photoView.setImageURI(Uri.parse(galleryPhoto.getSimgfile()));
			holder.photoView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(activity, ImageViewActivity.class);
					// The list is stored before the activity starts; the position extra indexes
					// into this stored list.
					ImageViewSPUtil.saveImageData(activity, mData);
					intent.putExtra(Constants.CURRENT_POSITION, position);
					intent.putExtra(Constants.CURRENT_PAGENUM, pagenum);
					intent.putExtra(Constants.ISFROM, isFrom);
					intent.putExtra(Constants.USERID,userId);
					activity.startActivity(intent);
				}
			});
		} catch (Exception e) {
			// A failure is only logged, and the cell is returned without the image or the click
			// handler that follow the failing step.
			JLog.e(TAG, e.toString());
		}
		return convertView;
	}

	class ViewHolder {
		SimpleDraweeView photoView;
	}
}
