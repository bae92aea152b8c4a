/*
 * Callback with one hook for completion and one for failure.
 */
package android.decorate.gallery.jiajuol.com.biz.callbacks;

public interface FileDownloadCallback {
    
    public void onDone();
    
    
    public void onFailure();
}
