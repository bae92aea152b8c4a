/*
 * Event object carrying a single final Boolean, which may be null.
 */
package android.decorate.gallery.jiajuol.com.biz.callbacks;

public class MessageEvent {
    public final Boolean message;
    public MessageEvent(Boolean message) {
        this.message = message;
    }
}
