/*
 * Binds favourited Photo records into rows of the item_collection layout: BaseQuickAdapter calls
 * convert for each row shown, and convert hands the row to bindPhoto. Each row gets a screen-wide
 * main image, the owner's avatar, nickname, a relative favourite time and the favourite count.
 * Clicks on the avatar and on the main image are registered, so the hosting screen's child-click
 * listener can tell them apart.
 */
package android.decorate.gallery.jiajuol.com.pages.adapter;

import android.decorate.gallery.jiajuol.com.R;
import android.net.Uri;
import android.view.ViewGroup;

import android.decorate.gallery.jiajuol.com.biz.dtos.Photo;
import android.decorate.gallery.jiajuol.com.util.ActivityUtil;
import android.decorate.gallery.jiajuol.com.util.DateHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class CollectionAdapter extends BaseQuickAdapter<Photo, BaseViewHolder> {
    private static final String TAG = CollectionAdapter.class.getSimpleName();

    public CollectionAdapter() {
        super(R.layout.item_collection);
    }

    /**
     * Fills one favourite row; only failures inside the binding are caught.
     */
    protected void bindPhoto(BaseViewHolder holder, Photo photo) {
        try {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.collection_photo);
            ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
            layoutParams.width = ActivityUtil.getScreenWidth(mContext);
            // Height is 60% of the width, so on a 1080-pixel-wide screen the image becomes 1080 by
            // 648 pixels; the cast drops any fraction.
            layoutParams.height = (int) (layoutParams.width * 0.6);
            simpleDraweeView.setLayoutParams(layoutParams);

            simpleDraweeView.setImageURI(Uri.parse(photo.getPhoto_img_m()));

            SimpleDraweeView user_photo = (SimpleDraweeView) holder.getView(R.id.user_photo);
            user_photo.setImageURI(Uri.parse(photo.getUser_imgfile()));

            // The raw favourite time is turned into the relative text shown under the nickname.
            String rencentTime = DateHelper.getInstance().getRencentTime(photo.getFavorite_time());

            holder.setText(R.id.user_name, photo.getUser_nickname())
                    .setText(R.id.user_time, rencentTime)
                    .setText(R.id.tv_collection_count, photo.getPhoto_fav_nums() + "")
                    .addOnClickListener(R.id.user_photo)
                    .addOnClickListener(R.id.collection_photo);

        } catch (Exception e) {

        }

    }

    @Override
    protected void convert(BaseViewHolder helper, Photo item) {
        bindPhoto(helper, item);
    }
}
