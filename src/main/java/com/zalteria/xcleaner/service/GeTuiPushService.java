/*
 * Empty Service for the push SDK to run in; onBind returns null, so it can only be started, never
 * bound.
 */
package com.zalteria.xcleaner.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务，在 PushManager.initialize 时交给个推 SDK，由 SDK 在此服务中维持推送连接。
 */
public class GeTuiPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
