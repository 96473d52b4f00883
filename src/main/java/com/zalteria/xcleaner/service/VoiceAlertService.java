/*
 * Speaks a cleaning-expiry reminder once CLEAN_EXPIRE_DELAY has passed since a timestamp stored in
 * AppPrefs under key 3. The first start, with no time stored, saves now and schedules the full
 * delay. Later starts schedule only the remaining time, or nothing if it has already run out. The
 * Timer lives from onCreate until onDestroy, which cancels any pending reminder.
 */
package com.zalteria.xcleaner.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalteria.xcleaner.prefs.AppPrefs;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.AppConstants;

import java.util.Timer;
import java.util.TimerTask;

public class VoiceAlertService extends Service {

    private Timer timer = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        timer = new Timer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        long receivedTimestamp = AppPrefs.getTimeMillis(3);

        if (0 == receivedTimestamp) {
            AppPrefs.setTimeMillis(3, System.currentTimeMillis());
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AppApplication.getInstance().speakResource(R.string.clean_expire_speech);
                }
            }, AppConstants.CLEAN_EXPIRE_DELAY);
        } else {
            long currentTime = System.currentTimeMillis();
            long diff = currentTime-receivedTimestamp;
            // If the delay were 600000 ms and 200000 ms had passed, the reminder would fire after
            // 400000 ms; once the delay has elapsed, nothing is scheduled.
            if (diff < AppConstants.CLEAN_EXPIRE_DELAY) {
                long delayed = AppConstants.CLEAN_EXPIRE_DELAY-diff;
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        AppApplication.getInstance().speakResource(R.string.clean_expire_speech);
                    }
                }, delayed);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

}
