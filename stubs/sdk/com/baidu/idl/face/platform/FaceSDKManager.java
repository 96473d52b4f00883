// Stand-in for the Baidu face SDK (offline FaceSDK, not served by any registry): keeps the app's settings and hands out the preview-frame detector; it checks no licence and holds no key.
package com.baidu.idl.face.platform;

import android.content.Context;

/**
 * 人脸 SDK 管理。initialize 只保存传入的值，getDetectStrategyModule 每次给出一个新的检测策略。
 */
public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private Context context;
    private String appId;
    private String licenseFileName;
    private FaceConfig faceConfig = new FaceConfig();

    private FaceSDKManager() {
    }

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String appId, String licenseFileName) {
        this.context = context;
        this.appId = appId;
        this.licenseFileName = licenseFileName;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }

    public IDetectStrategy getDetectStrategyModule() {
        return new PreviewDetectStrategy();
    }
}
