/*
 * Handles broadcasts from the Getui push SDK, switching on the integer "action" extra. The payload
 * branch sends a feedback receipt, decodes the payload, appends it to a static log and
 * rebroadcasts it inside the app as com.xbed.push.action.MESSAGE. The client id branch stores the
 * first non-empty id and announces BIND_SUCCESS, or sends BIND_FAILED when the id is empty.
 */
package com.zalteria.xcleaner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.zalteria.xcleaner.prefs.AppPrefs;

public class GeTuiPushReceiver extends BroadcastReceiver {

    /**
     * Static, so it is shared by every receiver instance and grows for the process lifetime; here
     * it is only appended to.
     */
    public static StringBuilder payloadLog = new StringBuilder();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                // The receipt result is only printed, so a failed acknowledgement does not stop
                // payload delivery below.
                boolean result = PushManager.getInstance().sendFeedbackMessage(
                        context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用"
                        + (result ? "成功" : "失败"));
                if (payload != null) {
                    // Decodes with the platform default charset.
                    String data = new String(payload);
                    Log.d("GetuiSdkDemo", "receiver payload : " + data);
                    payloadLog.append(data);
                    payloadLog.append("\n");
                    Intent msgIntent = new Intent(
                            "com.xbed.push.action.MESSAGE");
                    msgIntent.putExtra("content", data);
                    // setPackage limits the rebroadcast to receivers inside this app.
                    msgIntent.setPackage(context.getPackageName());
                    context.sendBroadcast(msgIntent);
                }
                break;

            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                if (!TextUtils.isEmpty(cid)) {
                    // Only the first id is kept: a later, different id leaves the stored one and
                    // sends no broadcast.
                    if (TextUtils.isEmpty(AppPrefs.getClientId())) {
                        AppPrefs.setClientId(cid);
                        context.sendBroadcast(new Intent(
                                "com.xbed.push.action.BIND_SUCCESS"));
                    }
                } else {
                    // An empty or missing id becomes a failure broadcast that carries a fixed
                    // reason string under the extra key.
                    Intent msgIntent = new Intent(
                            "com.xbed.push.action.BIND_FAILED");
                    msgIntent.putExtra("baidu.push.bind.response",
                            "Empty ClientID");
                    context.sendBroadcast(msgIntent);
                }
                break;

            default:
                break;
        }
    }

}
