/*
 * Polls the clean-order list while the service runs and speaks a reminder when a grabbable order
 * appears that was not in the last reminded set. onStartCommand posts the first request and
 * registers for EventBus events. Each response or error calls schedulePoll, whose timer ticks post
 * message 1 to the handler, and the handler reposts the same request only while pollType is 0.
 * Event 5 sets pollType from its bundle, which pauses or resumes polling without touching the
 * timer.
 */
package com.zalteria.xcleaner.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zalteria.xcleaner.bean.CleanOrderListResponse;
import com.zalteria.xcleaner.bean.CleanerOrderItemInfo;
import com.zalteria.xcleaner.model.HttpResult;
import com.zalteria.xcleaner.request.app.CleanOrderListRequest;
import com.zalteria.xcleaner.http.base.RequestCallback;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PollOrderService extends Service implements EventBus.EventListener {
    private static final String TAG = "PollOrderService";
    private int initialDelay = 8000;
    private int period = 8000;
    private Timer timer = null;
    private TimerTask pollTask = null;
    /**
     * 0 lets polling run; any other value set by event 5 turns each tick into a no-op.
     */
    private int pollType = 0;
    /**
     * Grabbable orders from the last response that triggered a reminder; the list is replaced only
     * when a reminder is spoken.
     */
    private List<CleanerOrderItemInfo> pendingOrders = new ArrayList<>();
    private CleanOrderListRequest orderRequest;

    /**
     * Created on the thread that constructs the service, so requests are posted from that looper
     * rather than from the Timer's thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (pollType == 0) {
                        Log.i("ypz","orderTime"+System.currentTimeMillis());
                        Log.i("ypz","url"+orderRequest.getUrl());
                        orderRequest.post();
                        break;
                    }
                    // When pollType is not 0, the tick returns without posting and without calling
                    // super.
                    return;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The timer is created only once, after the first response or error, and ticks every 8000 ms
     * after an 8000 ms delay.
     */
    private void schedulePoll() {
        if (timer == null) {
            timer = new Timer();
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
            timer.schedule(pollTask, initialDelay, period);
        }
    }

    private void startPolling() {
        // The request and its listener are built once and reused by every tick, so a repeated
        // start command reposts the same request.
        if (orderRequest == null) {
            orderRequest = new CleanOrderListRequest();
            orderRequest.setCallback(new PollResponseListener());
        }
        orderRequest.post();
    }

    @Override
    public void onEvent(int eventId, Bundle bundle) {
        if (eventId == 5) {
            pollType = bundle.getInt("type");
            Log.i(TAG, "onMessage: type=" + pollType);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
        if (pollTask != null) {
            pollTask.cancel();
        }
        if (timer != null) {
            timer = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        startPolling();
        EventBus.register(this);
        return result;
    }

    class PollResponseListener implements RequestCallback {
        @Override
        public void onSuccess(HttpResult result) {
            schedulePoll();
            Log.i(TAG, "onSuccess: ==========PollResponseListener======");
            List<CleanerOrderItemInfo> list = new ArrayList<>();
            List<CleanerOrderItemInfo> ungrabbable = new ArrayList<>();
            if (result.getData() != null) {
                CleanOrderListResponse response = (CleanOrderListResponse) result.getData();
                if (response == null || response.getData() == null) {
                    return;
                }
                // Only the first entry of getAppCleanerOrderCounts is read; orders are split by a
                // grab flag of 1 against anything else, and only the grabbable list is compared
                // further.
                List<CleanerOrderItemInfo> infos = response.getData().getAppCleanerOrderCounts().get(0).getAppCleanerOrderList();
                for (CleanerOrderItemInfo info : infos) {
                    if (info.getGrab() == 1) {
                        list.add(info);
                    }else{
                        ungrabbable.add(info);
                    }
                }
                // An empty grabbable list returns without clearing pendingOrders, so orders seen
                // earlier still count as known.
                if (pendingOrders == null || list == null || list.isEmpty()) {
                    return;
                }
                // The reminder speaks once and adopts the new list if any grabbable order is
                // absent from pendingOrders by equals; with [A,B] before, [B,C] speaks because C
                // is new, while [A] stays silent and keeps [A,B].
                if (!pendingOrders.isEmpty()) {
                    for (CleanerOrderItemInfo item : list) {
                        if (!pendingOrders.contains(item)) {
                            AppApplication.getInstance().speakResource(R.string.remind_new_order);
                            pendingOrders = list;
                            break;
                        }
                    }
                } else {
                    // With no earlier reminder, any non-empty grabbable list triggers speech.
                    AppApplication.getInstance().speakResource(R.string.remind_new_order);
                    pendingOrders = list;
                }
            }
        }

        @Override
        public void onError(String msg) {
            // Errors also start the timer, so polling continues after a failed first request.
            schedulePoll();
        }

        @Override
        public void onFinish() {

        }
    }

}
