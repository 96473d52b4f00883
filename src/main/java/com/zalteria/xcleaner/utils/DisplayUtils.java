/*
 * Converts dp to pixels for a Context by handing the call straight to CommonUtils.
 */
package com.zalteria.xcleaner.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * dp 转 px，同 CommonUtils.dpToPx
     */
    public static int dpToPx(Context context, float dp) {
        return CommonUtils.dpToPx(context, dp);
    }
}
