/*
 * Holds the constant face SDK licence settings; the licence file name refers to an entry under
 * assets.
 */
package com.zalteria.xcleaner.utils;

/**
 * 百度人脸识别 SDK 的授权配置，传给 FaceSDKManager.initialize。
 */
public final class FaceSdkConfig {

    private FaceSdkConfig() {
    }

    /** 授权 ID */
    public static final String appId = "xcleaner-face-android";

    /** assets 中授权文件的文件名 */
    public static final String licenseFileName = "idl-license.face-android";
}
