/*
 * Plain BaseAdapter that shows round avatars for at most the first eight users of the list it was
 * given, reusing row views through a holder stored in each view's tag. Each row root and its
 * avatar image are also tagged with the user's base id and nickname, so code holding either view
 * can read which user it shows. Avatars load through Universal Image Loader with default_logo as
 * the stub, empty-address and failure image.
 */
package android.decorate.gallery.jiajuol.com.pages.adapter;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.jiajuol.commonlib.biz.dtos.LikeUserList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class UserAvatarAdapter extends BaseAdapter {

    /**
     * The caller's list itself, not a copy, so changes to it appear after notifyDataSetChanged; a
     * null list makes getCount throw.
     */
    List<LikeUserList> users;
    Context context;
    private LayoutInflater inflater;
    DisplayImageOptions displayOptions;

    public UserAvatarAdapter(Context ctx, List<LikeUserList> user) {
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        users = user;
        context = ctx;
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.default_logo)          // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.default_logo)  // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.default_logo)       // 设置图片加载或解码过程中发生错误显示的图片
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(100))
                .build();                                 // 构建完成
    }

    @Override
    public int getCount() {
        // Caps the count at eight: a list of 12 users shows positions 0 to 7, and a list of 5
        // shows all five.
        return users.size() <= 8 ? users.size() : 8;
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        AvatarViewHolder holder;
        // A new row is inflated only when no recycled view is offered; a recycled view brings its
        // holder back from its untagged slot.
        if (null == view) {
            holder = new AvatarViewHolder();
            // Inflating with a null parent means the root's layout_ attributes from the XML are
            // not applied.
            view = inflater.inflate(R.layout.item_user_like_img, null);
            holder.avatar = (ImageView) view.findViewById(R.id.user_photo);
            view.setTag(holder);
        } else {
            holder = (AvatarViewHolder) view.getTag();
        }
        LikeUserList user = users.get(position);
        // Keyed tags are stored apart from the untagged holder slot, so they do not overwrite the
        // holder.
        view.setTag(R.id.tag_first, user.getUser_base_id());
        view.setTag(R.id.tag_second, user.getUser_nickname());
        // The same id and nickname pair is set on the avatar image as well as the row root.
        holder.avatar.setTag(R.id.tag_first, user.getUser_base_id());
        holder.avatar.setTag(R.id.tag_second, user.getUser_nickname());

        ImageLoader.getInstance().displayImage(user.getUser_imgfile(), holder.avatar,
                displayOptions);
        return view;
    }

    /**
     * Caches the avatar lookup, so findViewById runs once per inflated view, not on every bind.
     */
    public class AvatarViewHolder {
        ImageView avatar;
    }
}
