/*
 * Small static helpers: a phone-number check, PNG encoding of a bitmap, and decoding an image file
 * into a thumbnail that either fits inside a given size or fills it and is cropped.
 */
package android.decorate.gallery.jiajuol.com.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.regex.Pattern;

public class Util {
    /** 手机号：1开头的11位数字 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * The number must be exactly 11 digits with a second digit from 3 to 9; null gives false.
     */
    public static boolean isPhoneNumberValid(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the bytes produced.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens after compress has written the bytes; when needRecycle is true the
        // caller must not use bmp afterwards.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * 读取图片的缩略图，缩放到 width x height 以内；crop 为 true 时缩放到铺满后居中裁剪成 width x height
     */
    public static Bitmap extractThumbNail(String path, int height, int width, boolean crop) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions; a file that cannot be decoded leaves them at 0
        // or below and the method returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        double scaleX = options.outWidth * 1.0 / width;
        double scaleY = options.outHeight * 1.0 / height;
        // Example: a 4000x3000 image into 400x400 gives scaleX 10 and scaleY 7.5. crop picks 7.5
        // so the shorter side fills the box; otherwise 10 so both sides fit.
        double scale = crop ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
        options.inJustDecodeBounds = false;
        // The sample size is the integer part of scale, at least 1, which makes the decode
        // cheaper; the exact target size comes from the scaling step that follows.
        options.inSampleSize = Math.max(1, (int) scale);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int newWidth = Math.max(1, (int) (options.outWidth / scale));
        int newHeight = Math.max(1, (int) (options.outHeight / scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        if (!crop) {
            return scaled;
        }
        // This cuts the centre by splitting the surplus evenly. Example: a 533-wide bitmap cut to
        // 400 starts at x = (533 - 400) / 2 = 66.
        return Bitmap.createBitmap(scaled, (newWidth - Math.min(width, newWidth)) / 2,
                (newHeight - Math.min(height, newHeight)) / 2, Math.min(width, newWidth), Math.min(height, newHeight));
    }
}
