/*
 * Supplies ViewPager pages, one PhotoViewFragment per photo, each built from four string arguments
 * taken from the photo. The pager reports the page it is showing through setPrimaryItem; the
 * adapter records that fragment and index for callers. Each fragment gets a reference back to this
 * adapter so it can call switchFooter. switchFooter casts the stored context to ImageViewActivity.
 */
package android.decorate.gallery.jiajuol.com.pages.adapter;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.biz.dtos.Photo;
import android.decorate.gallery.jiajuol.com.pages.ImageViewActivity;
import android.decorate.gallery.jiajuol.com.pages.PhotoViewFragment;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * An adaptor for ViewPager providing access to the photos.
 */
public class PhotoViewAdapter extends FragmentStatePagerAdapter {

    private int mPosition;
    private PhotoViewFragment mCurrentFragment;
    private List<Photo> photoList;
    private Context mContext;

    /**
     * The context must be an ImageViewActivity, because switchFooter casts it and would throw
     * otherwise.
     */
    public PhotoViewAdapter(FragmentManager fm,Context context, List<Photo> list) {
        super(fm);
        this.photoList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return photoList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this only when a page has no live fragment, so a new
        // fragment is built each time and nothing is cached here.
        PhotoViewFragment photoFragment = new PhotoViewFragment();
        photoFragment.setAdapter(this);
        Photo photo= photoList.get(position);
        // These keys, together with the adapter reference, are all the page receives; renaming one
        // needs the same change where the fragment reads it.
        Bundle bundle =new Bundle();
         bundle.putString("imgFile", photo.getBimgfile());
        bundle.putString("des",photo.getDes());
        bundle.putString("subjectInfo",photo.getSubject_info());
        bundle.putString("imgid", photo.getId());
        photoFragment.setArguments(bundle);
        return photoFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The cast holds because getItem only ever returns PhotoViewFragment instances; before the
        // first call the fragment is null and the index is 0.
        mCurrentFragment = (PhotoViewFragment) object;
        mPosition = position;
    }

    public PhotoViewFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public int getCurrentIndex() {
        return mPosition;
    }
    /**切换页脚*/
    public void switchFooter(){
        ((ImageViewActivity) mContext).onGestureImageViewClick();
    }
}
