// Stand-in for the Baidu face SDK UI module (not served by any registry): camera helper.
package com.baidu.idl.face.platform.ui.utils;

import android.hardware.Camera;
import android.util.Log;

public class CameraUtils {

    /**
     * Stops the preview and releases the camera; failures of a camera already gone are only logged.
     */
    public static void releaseCamera(Camera camera) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
        } catch (RuntimeException e) {
            Log.w("CameraUtils", "releaseCamera", e);
        }
    }
}
