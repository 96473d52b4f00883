/*
 * Finishes the scan activity when no onActivity call arrives within the delay. The constructor
 * arms the timer, onActivity re-arms it, and shutdown disarms it so finish is not posted after the
 * page is gone. Everything runs on the main looper.
 */
package com.zalteria.xcleaner.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码页长时间没有扫到码时关闭页面, 以免相机一直开着.
 */
public final class InactivityTimer {

    /**
     * 5 × 60 × 1000 = 300000 ms, or five minutes.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask;

    public InactivityTimer(final Activity activity) {
        finishTask = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    /**
     * 有扫码活动, 重新计时.
     */
    public void onActivity() {
        // The old task is removed before posting, so at most one finish task is ever pending.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }
}
