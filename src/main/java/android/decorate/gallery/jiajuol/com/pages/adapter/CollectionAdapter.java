package android.decorate.gallery.jiajuol.com.pages.adapter;

import android.decorate.gallery.jiajuol.com.R;
import android.net.Uri;
import android.view.ViewGroup;

import com.android.jiajuol.commonlib.biz.dtos.Photo;
import com.android.jiajuol.commonlib.util.ActivityUtil;
import com.android.jiajuol.commonlib.util.DateHelper;
import com.chad.library.a.a.a_2;
import com.chad.library.a.a.b_2;
import com.facebook.drawee.view.SimpleDraweeView;

public class CollectionAdapter extends a_2 {
    private static final String TAG = CollectionAdapter.class.getSimpleName();

    public CollectionAdapter() {
        super(R.layout.item_collection);
    }

    /**
     * Fills one favourite row; the cast in convert happens before this method, so only failures
     * inside the binding are caught.
     */
    protected void bindPhoto(b_2 holder, Photo photo) {
        try {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.b(R.id.collection_photo);
            ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
            layoutParams.width = ActivityUtil.getScreenWidth(mContext);
            // Height is 0.6 of screen width, e.g. a 1080 px screen gives a 1080 x 648 px photo.
            layoutParams.height = (int) (layoutParams.width * 0.6);
            simpleDraweeView.setLayoutParams(layoutParams);

            simpleDraweeView.setImageURI(Uri.parse(photo.getPhoto_img_m()));

            SimpleDraweeView user_photo = (SimpleDraweeView) holder.b(R.id.user_photo);
            user_photo.setImageURI(Uri.parse(photo.getUser_imgfile()));

            String rencentTime = DateHelper.getInstance().getRencentTime(photo.getFavorite_time());

            holder.a(R.id.user_name, photo.getUser_nickname())
                    .a(R.id.user_time, rencentTime)
                    .a(R.id.tv_collection_count, photo.getPhoto_fav_nums() + "")
                    .a(R.id.user_photo)
                    .a(R.id.collection_photo);

        } catch (Exception e) {

        }

    }

    @Override
    protected void convert(b_2 helper, Object item) {
        // Every item must be a Photo, or the cast throws outside the catch in bindPhoto.
        bindPhoto(helper, (Photo) item);
    }
}
