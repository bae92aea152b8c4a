/*
 * Shows an image file passed in by path and, when the OK button is pressed, crops it to a centered
 * square, writes it as a PNG into the app cache and returns that file's path. Callers start it
 * through startActivity with a request code and read the crop_image extra from a RESULT_OK reply.
 * A missing path or an undecodable image shows a toast and closes the screen without setting a
 * result. A write failure shows the same toast but leaves the screen open.
 */
package android.decorate.gallery.jiajuol.com.pages.mine.avatorselect;

import android.app.Activity;
import android.content.Intent;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.pages.views.ToastView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪头像：把选中的图片居中裁成正方形，保存后把文件路径放在 crop_image 里返回
 */
public class ClipImageActivity extends Activity {
    /**
     * Intent extra key shared by startActivity, which writes the path, and onCreate, which reads
     * it.
     */
    private static final String IMAGE_PATH = "image_path";
    /** 裁剪后头像的最大边长 */
    private static final int MAX_SIZE = 400;
    /**
     * The full decoded image; it is set in onCreate before the OK listener exists, so clip always
     * has it.
     */
    private Bitmap bitmap;

    public static void startActivity(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra(IMAGE_PATH, path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        String path = getIntent().getStringExtra(IMAGE_PATH);
        // decodeFile returns null for an unreadable or non-image file, so that case and a missing
        // extra both end in the failure branch.
        bitmap = path != null ? BitmapFactory.decodeFile(path) : null;
        if (bitmap == null) {
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.share_access_image_failed));
            finish();
            // Returning here keeps the OK listener, which needs bitmap, from ever being attached.
            return;
        }
        ((ImageView) findViewById(R.id.clip_image)).setImageBitmap(bitmap);
        findViewById(R.id.clip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip();
            }
        });
    }

    private void clip() {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Example: a 1200×800 image gives side 800 and a crop starting at x 200, y 0.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        if (side > MAX_SIZE) {
            // Only squares larger than MAX_SIZE are scaled; a 300-pixel square stays at 300, so
            // the output side is min(side, 400).
            square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
        }
        // The current time in the name gives each crop its own file in the cache directory.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // The screen stays open after a write failure, so the user can press OK again.
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.share_access_image_failed));
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("crop_image", file.getAbsolutePath()));
        finish();
    }
}
