/*
 * Binds TypeList tags into item_head_filter rows: it passes each tag's name and isCheck() flag to
 * the holder for the name and check views, and loads the tag's icon address into the image view.
 */
package android.decorate.gallery.jiajuol.com.pages.adapter;

import android.decorate.gallery.jiajuol.com.R;
import android.net.Uri;

import com.android.jiajuol.commonlib.biz.dtos.TypeList;
import com.chad.library.a.a.a_2;
import com.chad.library.a.a.b_2;
import com.facebook.drawee.view.SimpleDraweeView;

public class HeadFilterAdapter extends a_2 {

    public HeadFilterAdapter() {
        super(R.layout.item_head_filter);
    }

    protected void bindHeadFilter(b_2 holder, TypeList tagsList) {
        holder.a(R.id.tv_filter_item_name, tagsList.getName()).
                a(R.id.v_filter_check, tagsList.isCheck());
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.b(R.id.iv_filter_item);
        simpleDraweeView.setImageURI(Uri.parse(tagsList.getIcon()));
    }

    @Override
    protected void convert(b_2 helper, Object item) {

        // Items are cast to TypeList, so any other object in the list throws ClassCastException
        // here.
        bindHeadFilter(helper, (TypeList) item);
    }
}
