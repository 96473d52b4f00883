// Stand-in for the Baidu face SDK (offline FaceSDK, not served by any registry): picks the camera preview size.
package com.baidu.idl.face.platform.utils;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

public class CameraPreviewUtils {
    /** 检测不需要更大的预览，限制在 1280x720 以内 */
    private static final int MAX_PREVIEW_PIXELS = 1280 * 720;

    /**
     * The supported preview size (landscape, as the camera reports it) whose aspect ratio is
     * closest to the screen's, preferring the larger one on a tie and staying within 1280x720.
     * Falls back to the current preview size.
     */
    public static Point getBestPreview(Camera.Parameters parameters, Point screen) {
        float screenRatio = (float) Math.max(screen.x, screen.y) / Math.max(1, Math.min(screen.x, screen.y));
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (size.width * size.height > MAX_PREVIEW_PIXELS) {
                    continue;
                }
                float ratio = (float) Math.max(size.width, size.height) / Math.max(1, Math.min(size.width, size.height));
                float diff = Math.abs(ratio - screenRatio);
                if (best == null || diff < bestDiff
                        || diff == bestDiff && size.width * size.height > best.width * best.height) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        if (best == null) {
            best = parameters.getPreviewSize();
        }
        return new Point(best.width, best.height);
    }
}
