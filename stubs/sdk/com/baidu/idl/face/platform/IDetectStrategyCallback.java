// Stand-in for the Baidu face SDK (offline FaceSDK, not served by any registry): detection result callback.
package com.baidu.idl.face.platform;

import java.util.HashMap;

public interface IDetectStrategyCallback {
    /**
     * @param base64ImageMap detected face images, Base64 JPEG (no line wrap) by name
     */
    void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap);
}
