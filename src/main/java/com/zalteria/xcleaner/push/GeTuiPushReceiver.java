/*
 * Receives push broadcasts from the Getui SDK, told apart by the int "action" extra. A payload
 * action sends a delivery receipt, records the text in a shared buffer, parses it as JSON into a
 * Message and hands it to PushMessageHandler. A client-id action stores the first non-empty ID and
 * announces success or failure by broadcast. As a ResultCallback, the receiver can also request
 * unread messages through CleanerApi. That reply flows through onResult and handleFetchResponse
 * into dispatchMessage, which maps each message's method string to speech, a logout, a dialog
 * activity or a broadcast.
 */
package com.zalteria.xcleaner.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.zalteria.xcleaner.bean.Message;
import com.zalteria.xcleaner.bean.MessageInfo;
import com.zalteria.xcleaner.bean.MessageResponse;
import com.zalteria.xcleaner.prefs.AppPrefs;
import com.zalteria.xcleaner.query.ResultCallback;
import com.zalteria.xcleaner.http.QueryResult;
import com.zalteria.xcleaner.service.LocationService;
import com.zalteria.xcleaner.ui.LoginActivity;
import com.zalteria.xcleaner.ui.PushDialogActivity;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;

import java.util.List;

/**
 *用于接收个推推送过来的消息
 */
public class GeTuiPushReceiver extends BroadcastReceiver implements ResultCallback {
    private static final String TAG = GeTuiPushReceiver.class.getSimpleName();
    /**
     * Public and static, so it keeps growing across receiver instances for the life of the
     * process; each payload is appended followed by a newline.
     */
    public static StringBuilder receivedPayloads = new StringBuilder();

    public GeTuiPushReceiver(){
    }

    /**
     * 拉取未读消息通知
     */
    private void fetchMessages(){
        // Request code 67 is the same value handleFetchResponse matches against getResultCode();
        // this receiver is passed as the callback, so the reply returns through onResult.
        CleanerApi.getUnreadMessages(67, AppApplication.getInstance().getCachedPhoneNum(),this);
    }

    /**
     * 根据消息内容分发消息至不同处理模块
     */
    private void dispatchMessage(MessageInfo messageInfo){
        Message msg = messageInfo.getMessage();
        // Methods are compared exactly and case-sensitively; a method that matches no branch is
        // ignored, just like those with empty branches.
        if(msg.getMethod().equals("app.cleaner.offline")){
            // Logout order: the cached phone number, name and auth code are cleared and the
            // logged-in flag reset. After that the location service is stopped, the login screen
            // opens with show_offline_dialog set, and the OFFLINE broadcast goes out.
            AppApplication.getInstance().speakResource(R.string.default_speech_msg);
            //log out
            AppApplication.getInstance().setCachedPhoneNum("");
            AppApplication.getInstance().setCleanerName("");
            AppApplication.getInstance().setCachedAuthCode("");
            AppApplication.getInstance().setLoggedIn(false);
            AppApplication.getAppContext().stopService(new Intent(AppApplication.getAppContext(), LocationService.class));
            Intent intent = new Intent(AppApplication.getAppContext(), LoginActivity.class);
            intent.putExtra("show_offline_dialog",true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //基础上下文对象启动Activity，需设置标志
            AppApplication.getAppContext().startActivity(intent);
            AppApplication.getAppContext().sendBroadcast(new Intent("com.xbed.action.OFFLINE"));
        }else if(msg.getMethod().equals("app.cleanOrder.assignOrder")){
            AppApplication.getInstance().speakResource(R.string.default_speech_msg);
            // Assign, finish, cancel, check and exit messages share one handling: speak the
            // default message and open PushDialogActivity with the message.
            AppApplication.getAppContext().startActivity(PushDialogActivity.newIntent(AppApplication.getAppContext(), msg));
        }else if(msg.getMethod().equals("app.cleanOrder.overOrder")){
            AppApplication.getInstance().speakResource(R.string.default_speech_msg);
            AppApplication.getAppContext().startActivity(PushDialogActivity.newIntent(AppApplication.getAppContext(), msg));
        }else if(msg.getMethod().equals("app.cleanOrder.cancelOrder")){
            AppApplication.getInstance().speakResource(R.string.default_speech_msg);
            AppApplication.getAppContext().startActivity(PushDialogActivity.newIntent(AppApplication.getAppContext(), msg));
        }else if(msg.getMethod().equals("app.cleaner.check")){
            AppApplication.getInstance().speakResource(R.string.default_speech_msg);
            AppApplication.getAppContext().startActivity(PushDialogActivity.newIntent(AppApplication.getAppContext(), msg));
        }else if(msg.getMethod().equals("app.notice.flush")){
            //此处不处理
        }else if(msg.getMethod().equals("app.exit")){
            AppApplication.getInstance().speakResource(R.string.default_speech_msg);
            AppApplication.getAppContext().startActivity(PushDialogActivity.newIntent(AppApplication.getAppContext(), msg));
        }else if (msg.getMethod().equals("app.cleanOrder.autoAssign.overtimeRefuse")) {
            //此处不处理
        } else if (msg.getMethod().equals("app.cleanOrder.autoAssign")) {
            //此处不处理
        } else if (msg.getMethod().equals("app.cleanOrder.appeal.answer")) {
            // An appeal answer only sends a broadcast, with no speech or dialog.
            Intent intent = new Intent("com.xbed.action.RECEIVE_APPEAL_ANSWER");
            AppApplication.getAppContext().sendBroadcast(intent);
        }
    }

    /**
     * 拉取未读消息结果
     */
    private void handleFetchResponse(QueryResult result) {
        // Returns before the switch when there is no data to read.
        if (result.getData() == null || result.getData() == "") {
            return;
        }

        // Only result code 67 is handled; other codes match no case and are ignored.
        switch (result.getResultCode()) {
            case 67: //获取未读消息
                // If data is not a MessageResponse, this cast throws ClassCastException, which
                // onResult catches and logs.
                MessageResponse messageResponse = (MessageResponse) result.getData();
                if (messageResponse.getStatus() && messageResponse.getData() != null) {
                    List<MessageInfo> messageInfoList = messageResponse.getData();

                    if (!messageInfoList.isEmpty()) {
                        for (MessageInfo item : messageInfoList) {
                            dispatchMessage(item);
                            Log.v("打印消息1", item.getMessage().toString());
                        }
                    }
                } else {
                    Log.e(TAG, "Fetch Message failed, " + messageResponse.getMsg());
                }
                break;
        }
    }

    @Override
    public void onResult(QueryResult result) {
        if (result != null) {
            // The page index serves as a status: HttpQueryHandler sets 1 after reading a 200 body,
            // 0 and -1 are logged as connection failures, and other values are ignored.
            switch (result.getPageIndex()) {
                case -1:
                case 0: //connect fail
                    Log.e(TAG, "Connect failed!!");
                    break;
                case 1: // process response
                    try {
                        handleFetchResponse(result);
                    }catch(ClassCastException e){
                        e.printStackTrace();
                        Log.e(TAG, "ClassCastException error: "+e.getMessage());
                    }
                    break;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();
        // getInt returns 0 when the "action" extra is missing, which reaches the default branch
        // and does nothing.
        switch (data.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = data.getByteArray("payload");
                String taskid = data.getString("taskid");
                String messageid = data.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    // Decoded with the platform default charset, which is UTF-8 on Android.
                    String data1 = new String(payload);
                    Log.d("GetuiSdkDemo", "receiver payload : " + data1);
                    receivedPayloads.append(data1);
                    receivedPayloads.append("\n");
                    // Pushed payloads go to PushMessageHandler; this class's dispatchMessage is
                    // reached only for fetched unread messages.
                    Message message = com.alibaba.fastjson.JSON.parseObject(data1, Message.class);
                    PushMessageHandler handler = new PushMessageHandler();
                    handler.dispatchMessage(message);
                }

                break;
            case 10002:
                String clientId = data.getString("clientid");
                if (!TextUtils.isEmpty(clientId)) {
                    // 获取ClientID成功
                    if (TextUtils.isEmpty(AppPrefs.getClientId())) {
                        AppPrefs.setClientId(clientId);
                        context.sendBroadcast(new Intent("com.xbed.push.action.BIND_SUCCESS"));
                    }
                } else {
                    // 获取ClientID失败
                    Intent bindFailedIntent = new Intent("com.xbed.push.action.BIND_FAILED");
                    // An empty ID is reported through the BIND_FAILED broadcast, with a fixed
                    // reason text under a fixed extra key.
                    bindFailedIntent.putExtra("baidu.push.bind.response", "Empty ClientID");
                    context.sendBroadcast(bindFailedIntent);
                }

                break;
            case 10006:
                Log.d(TAG, "THIRDPART_FEEDBACK!!!");
                break;
            default:
                break;
        }
    }
}
