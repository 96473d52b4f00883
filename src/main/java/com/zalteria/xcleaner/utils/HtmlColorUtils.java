/*
 * Builds multicolour HTML text from colour resources, and passes blank checks on to CommonUtils.
 */
package com.zalteria.xcleaner.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import java.util.Locale;

/**
 * 多色文字
 */
public final class HtmlColorUtils {

    private HtmlColorUtils() {
    }

    /**
     * 用颜色资源为各段文字着色，colorRes[i] 对应 texts[i]
     */
    public static CharSequence buildColorHtmlFromResources(Context context, int[] colorRes, String[] texts) {
        String[] colors = new String[colorRes.length];
        for (int i = 0; i < colorRes.length; i++) {
            // Masking with 0xFFFFFF drops the alpha byte, so the colour prints as six hex digits:
            // opaque red 0xFFFF0000 gives "#FF0000".
            colors[i] = String.format(Locale.US, "#%06X", ContextCompat.getColor(context, colorRes[i]) & 0xFFFFFF);
        }
        return CommonUtils.buildColoredHtml(colors, texts);
    }

    /**
     * 同 CommonUtils.isBlank
     */
    public static boolean isBlank(String text) {
        return CommonUtils.isBlank(text);
    }
}
