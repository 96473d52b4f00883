// Stand-in for the Baidu face SDK (offline FaceSDK, not served by any registry): the detector fed with camera preview frames.
package com.baidu.idl.face.platform;

import android.graphics.Rect;

public interface IDetectStrategy {
    void setPreviewDegree(int degree);

    void setDetectStrategySoundEnable(boolean enable);

    /**
     * @param previewRect the preview in display orientation: its width is the frame height
     * @param detectRect  the round detection area inside it
     */
    void setDetectStrategyConfig(Rect previewRect, Rect detectRect, IDetectStrategyCallback callback);

    /**
     * @param frame one preview frame (NV21, the camera's default preview format)
     */
    void detectStrategy(byte[] frame);
}
