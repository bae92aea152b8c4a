/*
 * Hands out two shared executors, a single-thread one for ordered work and a fixed-size one for
 * parallel work, each created on first request and reused afterwards.
 */
package android.decorate.gallery.jiajuol.com.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 管理APP线程池
 */
public class ThreadPool {
    /**
     * One thread per processor plus one, e.g. five threads on a four-core device.
     */
    private static final int MULTIPLE_THREAD_POOL_SIZE = Runtime.getRuntime().availableProcessors() + 1;

    private static ExecutorService mSingleThreadPool;
    private static ExecutorService mMultipleThreadPool;

    public static ExecutorService getSingleThreadPool() {
        if (mSingleThreadPool == null) {
            // The second null check inside the lock keeps two callers racing on the first request
            // from creating two executors.
            synchronized (ThreadPool.class) {
                if (mSingleThreadPool == null) {
                    mSingleThreadPool = Executors.newSingleThreadExecutor();
                }
            }
        }

        return mSingleThreadPool;
    }

    public static ExecutorService getMultipleThreadPool() {
        if (mMultipleThreadPool == null) {
            synchronized (ThreadPool.class) {
                if (mMultipleThreadPool == null) {
                    mMultipleThreadPool = Executors.newFixedThreadPool(MULTIPLE_THREAD_POOL_SIZE);
                }
            }
        }

        return mMultipleThreadPool;
    }
}
