/*
 * Formats times for display: countdowns are built here, and timestamp formatting goes to
 * CommonUtils.
 */
package com.zalteria.xcleaner.utils;

import java.util.Locale;

/**
 * 时间显示
 */
public final class DateUtils2 {

    private DateUtils2() {
    }

    /**
     * 倒计时文字，例如 185 秒 → "03:05"；不足 0 按 0 计
     */
    public static String formatCountdown(int seconds) {
        int s = Math.max(seconds, 0);
        // Minutes are not capped at 59, so 3600 gives "60:00".
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /**
     * 按 pattern 格式化毫秒时间戳，同 CommonUtils.formatDate
     */
    public static String formatTimestamp(long time, String pattern) {
        return CommonUtils.formatDate(time, pattern);
    }
}
