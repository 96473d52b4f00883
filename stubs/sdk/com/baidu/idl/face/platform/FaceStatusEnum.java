// Stand-in for the Baidu face SDK (offline FaceSDK, not served by any registry): detection results the app handles.
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
    OK,
    /**
     * PreviewDetectStrategy in this stub only ever reports OK, so these other values never arise
     * here.
     */
    Detect_PitchOutOfUpMaxRange,
    Detect_PitchOutOfDownMaxRange,
    Detect_PitchOutOfLeftMaxRange,
    Detect_PitchOutOfRightMaxRange
}
