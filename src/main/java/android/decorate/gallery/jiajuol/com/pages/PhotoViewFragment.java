/*
 * One page of the photo viewer: inflates fragment_photo_view, loads the imgFile argument into a
 * Fresco SimpleDraweeView and forwards taps on the image to the adapter's switchFooter.
 */
package android.decorate.gallery.jiajuol.com.pages;

import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.pages.adapter.PhotoViewAdapter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 大图浏览的一页：显示一张图片，点击图片切换页眉页脚
 */
public class PhotoViewFragment extends Fragment {
    private PhotoViewAdapter adapter;

    /**
     * If this is never called, taps on the image do nothing.
     */
    public void setAdapter(PhotoViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_view, container, false);
        SimpleDraweeView photo = (SimpleDraweeView) view.findViewById(R.id.photo_view);
        // Arguments must be set before the view is created; a missing imgFile leaves the image
        // empty.
        String imgFile = getArguments().getString("imgFile");
        if (imgFile != null) {
            photo.setImageURI(Uri.parse(imgFile));
        }
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    adapter.switchFooter();
                }
            }
        });
        return view;
    }
}
