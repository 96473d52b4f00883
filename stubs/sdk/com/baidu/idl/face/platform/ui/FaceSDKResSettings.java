// Stand-in for the Baidu face SDK UI module (not served by any registry): maps the SDK's prompt resources; the stand-in detector plays and shows no prompts of its own, so there is nothing to map.
package com.baidu.idl.face.platform.ui;

public class FaceSDKResSettings {

    public static void initializeResId() {
    }
}
