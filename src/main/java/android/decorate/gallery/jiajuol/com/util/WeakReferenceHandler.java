package android.decorate.gallery.jiajuol.com.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 该类提供弱引用的消息处理器
 *
 * @param <T> 弱引用的对象
 */
public abstract  class WeakReferenceHandler <T>extends Handler {
    /**
     * 调试标记
     */
    private static final String TAG = WeakReferenceHandler.class.getSimpleName();

    /**
     * 弱引用
     */
    private WeakReference<T> mReference;

    /**
     * 构造一个Hanlder实例
     *
     * @param reference 弱引用对象
     */
    public WeakReferenceHandler(T reference) {
        // Only a weak reference is kept, so pending messages do not stop the target from being
        // garbage collected.
        this.mReference = new WeakReference<>(reference);
    }

    /**
     * 构造一个Hanlder实例
     *
     * @param reference 弱引用对象
     * @param looper    指定线程循环器
     */
    public WeakReferenceHandler(T reference, Looper looper) {
        super(looper);
        this.mReference = new WeakReference<>(reference);
    }

    /**
     * 消息处理器
     *
     * @param msg {@link Message}消息对象
     */
    @Override
    public final void handleMessage(Message msg) {
        // Once the target has been collected, messages are dropped. This method is final, so
        // subclasses handle messages only through the abstract method and always get a live
        // object.
        T object = mReference.get();
        if (object != null && msg != null) {
            handleMessage(object, msg);
        }
    }

    /**
     * 处理消息
     *
     * @param object 持有的引用对象
     * @param msg    消息对象
     */
    protected abstract void handleMessage(T object, Message msg);
}
