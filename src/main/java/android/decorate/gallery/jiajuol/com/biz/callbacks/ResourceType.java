package android.decorate.gallery.jiajuol.com.biz.callbacks;

/**
 * Constants that each carry a fixed int code read through getValue; SEARCH is 5 although it is
 * listed before MineLikePhotosFragment, which is 4.
 */
public enum ResourceType {
    CollectionFragment(1),
    GalleryFragment(2),
    OtherFragment(3),
    SEARCH(5),
    MineLikePhotosFragment(4);

    private int value;

    private ResourceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
