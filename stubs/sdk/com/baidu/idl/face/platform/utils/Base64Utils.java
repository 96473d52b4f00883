// Stand-in for the Baidu face SDK (offline FaceSDK, not served by any registry): Base64 helper, backed by android.util.Base64.
package com.baidu.idl.face.platform.utils;

import android.util.Base64;

public class Base64Utils {

    /**
     * @param flags android.util.Base64 flags (2 = NO_WRAP)
     */
    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }
}
