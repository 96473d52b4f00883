// Stand-in for the Baidu face SDK UI module (not served by any registry): geometry of the round face-detection area.
package com.baidu.idl.face.platform.ui.widget;

import android.graphics.Rect;

/**
 * Unlike the SDK's widget of this name, which is a View that draws the round area, this stub only
 * computes the square around it.
 */
public class FaceDetectRoundView {
    /** 圆形检测区半径占预览宽度的比例 */
    private static final float RADIUS_RATIO = 0.33f;

    /**
     * The square around the detection circle, centred in a preview of the given size (display
     * orientation). The circle spans the same share of the width as on a screen of displayWidth.
     */
    public static Rect getPreviewDetectRect(int displayWidth, int previewWidth, int previewHeight) {
        float scale = displayWidth > 0 ? (float) previewWidth / displayWidth : 1f;
        int radius = (int) (displayWidth * RADIUS_RATIO * scale);
        int centerX = previewWidth / 2;
        int centerY = previewHeight / 2;
        return new Rect(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }
}
