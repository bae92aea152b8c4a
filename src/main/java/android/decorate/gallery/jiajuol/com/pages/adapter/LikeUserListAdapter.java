/*
 * Fills item_like_user_list rows with each LikeUserList entry's avatar, nickname and relative
 * favourite time. Avatars load through Universal Image Loader with one set of display options
 * built in the constructor: default_logo shows while loading, for empty addresses and on failure.
 * The bitmap is drawn rounded and cached in memory.
 */
package android.decorate.gallery.jiajuol.com.pages.adapter;

import android.decorate.gallery.jiajuol.com.R;
import android.widget.ImageView;

import com.android.jiajuol.commonlib.biz.dtos.LikeUserList;
import android.decorate.gallery.jiajuol.com.util.DateHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class LikeUserListAdapter extends BaseQuickAdapter {

    private static final String TAG = LikeUserListAdapter.class.getSimpleName();
    /**
     * Built once and shared by every row, so binding does not rebuild the options.
     */
    private DisplayImageOptions displayOptions;

    public LikeUserListAdapter() {
        super(R.layout.item_like_user_list);
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.default_logo)          // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.default_logo)  // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.default_logo)       // 设置图片加载或解码过程中发生错误显示的图片
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(100))
                .build();                                 // 构建完成
    }

    protected void bindLikeUser(BaseViewHolder holder, LikeUserList likeUser) {

        try {
            ImageView user_photo = (ImageView) holder.getView(R.id.user_photo);
            ImageLoader.getInstance().displayImage(likeUser.getUser_imgfile(), user_photo,
                    displayOptions);

            // Uses the same relative-time formatting as the favourites list, based on
            // favorite_time.
            String rencentTime = DateHelper.getInstance().getRencentTime(likeUser.getFavorite_time());

            holder.setText(R.id.user_name, likeUser.getUser_nickname())
                    .setText(R.id.user_time, rencentTime);

        } catch (Exception e) {

        }

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The raw BaseQuickAdapter passes items as Object; anything that is not a LikeUserList
        // throws ClassCastException here, outside bindLikeUser's try block.
        bindLikeUser(helper, (LikeUserList) item);
    }
}
