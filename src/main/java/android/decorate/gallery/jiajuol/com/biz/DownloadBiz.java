/*
 * Downloads a URL to a file on the shared thread pool and reports the outcome through
 * FileDownloadCallback from that worker thread, not the UI thread. A lazily created singleton
 * keeps the Context given on its first call. downloadFile also asks the media scanner to index the
 * saved file before reporting done, while downloadFileToChache reports straight to the caller.
 */
package android.decorate.gallery.jiajuol.com.biz;

import android.content.Context;
import android.content.Intent;
import android.decorate.gallery.jiajuol.com.biz.callbacks.FileDownloadCallback;
import android.decorate.gallery.jiajuol.com.util.JLog;
import android.decorate.gallery.jiajuol.com.util.ThreadPool;
import android.net.Uri;

import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 下载文件：在线程池里下载到目标文件，结果从该线程回调
 */
public class DownloadBiz extends BaseBiz {
    private static final String TAG = DownloadBiz.class.getSimpleName();
    private static DownloadBiz downloadBiz;

    private DownloadBiz(Context context) {
        super(context);
    }

    /**
     * Synchronized so concurrent first calls create a single instance; later calls ignore their
     * context argument.
     */
    public static synchronized DownloadBiz getInstance(Context context) {
        if (downloadBiz == null) {
            downloadBiz = new DownloadBiz(context);
        }
        return downloadBiz;
    }

    /**
     * 下载并保存图片，保存后通知媒体库，相册里就能看到
     */
    public void downloadFile(String url, final File target, final FileDownloadCallback callback) {
        download(url, target, new FileDownloadCallback() {
            @Override
            public void onDone() {
                // The scan request goes out before the caller's onDone runs.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
                callback.onDone();
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    /**
     * 下载到缓存文件（分享用）
     */
    public void downloadFileToChache(String url, File target, FileDownloadCallback callback) {
        download(url, target, callback);
    }

    private void download(final String url, final File target, final FileDownloadCallback callback) {
        ThreadPool.getMultipleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // No address (a share opened without an image) fails like an unreachable one.
                Response response = url == null ? null : executeGet(url);
                // A null response or a non-successful status both go to onFailure without touching
                // the target file.
                if (response == null || !response.isSuccessful()) {
                    callback.onFailure();
                    return;
                }
                // Creates missing parent directories; if that fails, opening the output stream
                // throws and the IOException path reports failure.
                target.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read signals end of stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    JLog.e(TAG, "download " + url, e);
                    // The partly written file is removed, so a failed download leaves no truncated
                    // image behind.
                    target.delete();
                    callback.onFailure();
                    return;
                }
                // Reached only after try-with-resources has closed both streams, so the file is
                // complete when onDone runs.
                callback.onDone();
            }
        });
    }
}
