// Stand-in for the Baidu face SDK (offline FaceSDK, not served by any registry): the camera-and-detector stand-in that passes each usable preview frame on as the detected face image.
package com.baidu.idl.face.platform;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * 预览帧检测：能成像的帧即视为检测到人脸，整帧压成 JPEG 后以 Base64 放入结果。
 * 不能成像的帧（尺寸不符、非 NV21/JPEG）不回调，等下一帧。
 */
class PreviewDetectStrategy implements IDetectStrategy {
    static final String IMAGE_KEY = "bestImage0";
    private static final int JPEG_QUALITY = 90;

    private Rect previewRect;
    private IDetectStrategyCallback callback;

    @Override
    public void setPreviewDegree(int degree) {
        // The frame is passed on as the camera delivers it, unrotated.
    }

    @Override
    public void setDetectStrategySoundEnable(boolean enable) {
        // The stand-in plays no prompt sounds.
    }

    @Override
    public void setDetectStrategyConfig(Rect previewRect, Rect detectRect, IDetectStrategyCallback callback) {
        // detectRect is not kept, so the whole frame goes out as the face image. The SDK instead
        // uses that round area as the place where the face must be found.
        this.previewRect = previewRect;
        this.callback = callback;
    }

    @Override
    public void detectStrategy(byte[] frame) {
        if (callback == null || frame == null) {
            return;
        }
        byte[] jpeg = toJpeg(frame);
        if (jpeg == null) {
            return;
        }
        HashMap<String, String> images = new HashMap<>();
        images.put(IMAGE_KEY, Base64.encodeToString(jpeg, Base64.NO_WRAP));
        callback.onDetectCompletion(FaceStatusEnum.OK, "ok", images);
    }

    private byte[] toJpeg(byte[] frame) {
        if (frame.length > 2 && (frame[0] & 0xFF) == 0xFF && (frame[1] & 0xFF) == 0xD8) {
            return frame;
        }
        if (previewRect == null) {
            return null;
        }
        // The preview rect is in display orientation, the frame in sensor orientation.
        int width = previewRect.height();
        int height = previewRect.width();
        if (width <= 0 || height <= 0 || frame.length < width * height * 3 / 2) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(nv21ToArgb(frame, width, height), width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        bitmap.recycle();
        return written ? out.toByteArray() : null;
    }

    /** NV21: a full-size Y plane, then one V,U pair per 2x2 block (BT.601 video range). */
    private static int[] nv21ToArgb(byte[] frame, int width, int height) {
        int[] argb = new int[width * height];
        for (int row = 0; row < height; row++) {
            int uvRow = width * height + (row >> 1) * width;
            for (int col = 0; col < width; col++) {
                int y = Math.max(0, (frame[row * width + col] & 0xFF) - 16);
                int v = (frame[uvRow + (col & ~1)] & 0xFF) - 128;
                int u = (frame[uvRow + (col & ~1) + 1] & 0xFF) - 128;
                int r = clamp(1.164f * y + 1.596f * v);
                int g = clamp(1.164f * y - 0.813f * v - 0.391f * u);
                int b = clamp(1.164f * y + 2.018f * u);
                argb[row * width + col] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return argb;
    }

    private static int clamp(float value) {
        return value < 0 ? 0 : value > 255 ? 255 : (int) value;
    }
}
