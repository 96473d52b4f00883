/*
 * Receives Getui push SDK callbacks. A client id result is broadcast as bind success or bind
 * failure. Each transmitted payload is acknowledged and logged, then parsed as a Message with
 * fastjson and handed to a new PushMessageHandler. The Handler built in onCreate runs that
 * dispatch on the application's main looper, so activity starts and speech happen there rather
 * than on the thread that delivered the callback.
 */
package com.zalteria.xcleaner.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.zalteria.xcleaner.bean.Message;
import com.zalteria.xcleaner.push.PushMessageHandler;
import com.zalteria.xcleaner.utils.AppApplication;

/**
 * 继承 GTIntentService 接收来自个推的消息
 */
public class XbedGTIntentService extends GTIntentService {
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(AppApplication.getInstance().getMainLooper());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("GTIntentService", "onDestroy222");
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // An empty client id is broadcast as a failure, with the reason carried in a string extra.
        if (!TextUtils.isEmpty(clientid)) {
            Log.d("GTIntentService", "绑定成功");
            Intent intent = new Intent("com.xbed.push.action.BIND_SUCCESS");
            context.sendBroadcast(intent);
        } else {
            Intent intent = new Intent("com.xbed.push.action.BIND_FAILED");
            intent.putExtra("baidu.push.bind.response", "Empty ClientID");
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        String appid = message.getAppid();
        String taskid = message.getTaskId();
        String messageid = message.getMessageId();
        byte[] payload = message.getPayload();
        String pkg = message.getPkgName();
        String cid = message.getClientId();

        // Feedback for the task and message goes out with code 90001 before the payload is
        // examined, and its result is only logged.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        Log.d("GTIntentService", "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Log.d("GTIntentService", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
                + pkg + "\ncid = " + cid);
        if (payload == null) {
            Log.e("GTIntentService", "receiver payload = null");
        } else {
            // new String(payload) decodes with the platform default charset, which is UTF-8 on
            // Android.
            final String payloadText = new String(payload);
            Log.d("GTIntentService", "receiver payload = " + payloadText);
            // Parsing and dispatch are posted to the main looper, and each payload gets a fresh
            // PushMessageHandler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Message msg = JSON.parseObject(payloadText, Message.class);
                    new PushMessageHandler().dispatchMessage(msg);
                }
            });
        }
    }

    /**
     * Online-state, command-result and service-pid callbacks are ignored.
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    @Override
    public void onReceiveServicePid(Context context, int i) {

    }
}
