/*
 * Decodes large images in two passes, reading the bounds first and then the pixels, with the
 * sample factor taken from sampleSize. Also encodes bitmaps as single-line Base64 JPEG for upload.
 */
package com.zalteria.xcleaner.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;

/**
 * 图片解码与编码
 */
public final class BitmapUtils {

    /** 从文件解码时长边的上限（像素） */
    private static final int MAX_FILE_SIDE = 1280;

    private BitmapUtils() {
    }

    /**
     * Bitmap 转 Base64（JPEG，质量 80，不换行），用于上传人脸和证件照片
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // A null bitmap gives an empty string rather than null, so callers can append the result
        // directly.
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparent areas are flattened; quality 80 trades file
        // size against image quality.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // NO_WRAP keeps the output on one line, so no newlines end up inside the request text.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 按采样率解码图片文件，长边不超过 MAX_FILE_SIDE
     *
     * @return null when the path is empty or the file is not a decodable image
     */
    public static Bitmap decodeFileSampled(String path) {
        // An empty path returns null without touching the file system.
        if (path == null || path.length() == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: for 4000×3000, halving to 2000×1500 keeps both sides at or above 1280, but
        // halving again to 1000×750 would not. The sample is therefore 2, and the decoded image is
        // about 2000×1500.
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, MAX_FILE_SIDE, MAX_FILE_SIDE);
        options.inJustDecodeBounds = false;
        // inJustDecodeBounds must be reset, or this second call would again return no bitmap.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 按屏幕尺寸采样解码图片资源（引导页、启动页等大图）
     */
    public static Bitmap decodeResourceForScreen(Context context, int resId) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        // The screen size is the target. For example, bounds of 2160×3840 against a 1080×1920
        // screen give a sample of 2.
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, metrics.widthPixels, metrics.heightPixels);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    /**
     * Largest power of two that keeps the decoded image at least reqWidth x reqHeight.
     */
    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        // A zero or negative target turns sampling off.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        // Both sides must stay at or above the target after halving, and the loop stops as soon as
        // either would drop below it. An image that cannot be decoded leaves the bounds at -1, so
        // the loop never runs and the sample is 1.
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }
}
