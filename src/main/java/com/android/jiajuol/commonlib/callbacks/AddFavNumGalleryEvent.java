package com.android.jiajuol.commonlib.callbacks;

/**
 * A photo's favourite count changed: status 1 one more, -1 one less.
 */
public class AddFavNumGalleryEvent {
    public final String photoId;
    public final int status;

    public AddFavNumGalleryEvent(String photoId, int status) {
        this.photoId = photoId;
        this.status = status;
    }
}
