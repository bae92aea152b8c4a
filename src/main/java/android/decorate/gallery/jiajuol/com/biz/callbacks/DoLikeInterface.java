/*
 * Callback contract with three no-argument hooks that implementers supply.
 */
package android.decorate.gallery.jiajuol.com.biz.callbacks;

public interface DoLikeInterface {

    void addImage();

    void resetLoveImage();

    void moveImage();
}
