// Stand-in for the Getui push SDK (not served by any registry): gives the app a stable client id and delivers the messages that stubs/server queues for it.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * 推送入口。initialize 生成并保存 client id，registerPushIntentService 登记接收服务；
 * 之后每秒向 manifest 中 GETUI_SERVER 指向的服务端拉取一次消息（每次重读该地址），逐条交给接收服务。
 */
public class PushManager {
    private static final String TAG = "PushManager";
    private static final String PREFS = "getui_sdk";
    private static final String KEY_CID = "cid";
    private static final long PULL_INTERVAL_MS = 1000;

    private static final PushManager INSTANCE = new PushManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private volatile boolean pushOn;
    private volatile Class<?> intentService;
    private volatile String serverBase;
    private volatile String appId;
    private Thread pullThread;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Makes the client id on first use (kept in SharedPreferences, so it stays the same across
     * starts), starts the given push service and the pull loop.
     */
    public synchronized void initialize(Context context, Class<?> pushService) {
        this.context = context.getApplicationContext();
        if (getClientid(context) == null) {
            String cid = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString(KEY_CID, cid).apply();
        }
        readManifest();
        pushOn = true;
        if (pushService != null) {
            deliver(new Intent(this.context, pushService));
        }
        if (intentService != null) {
            deliverClientId();
        }
        if (pullThread == null && serverBase != null) {
            pullThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    pullLoop();
                }
            }, "getui-pull");
            pullThread.setDaemon(true);
            pullThread.start();
        }
    }

    /**
     * Remembers the receiving service and hands it the client id once push is initialised.
     */
    public synchronized void registerPushIntentService(Context context, Class<?> service) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        intentService = service;
        if (pushOn) {
            deliverClientId();
        }
    }

    /**
     * @return the stored client id, or null before the first initialize
     */
    public String getClientid(Context context) {
        return prefs(context).getString(KEY_CID, null);
    }

    public boolean isPushTurnedOn(Context context) {
        return pushOn;
    }

    /**
     * 回执：只对已开启推送时、带有任务号和消息号的消息成功。
     */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        boolean accepted = pushOn && taskId != null && messageId != null;
        Log.d(TAG, "feedback " + actionId + " task=" + taskId + " message=" + messageId + " -> " + accepted);
        return accepted;
    }

    private static android.content.SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void readManifest() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                String base = meta.getString("GETUI_SERVER");
                serverBase = base == null || base.endsWith("/") ? base : base + "/";
                appId = meta.getString("PUSH_APPID");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "no manifest meta-data", e);
        }
    }

    private void deliverClientId() {
        Intent intent = new Intent(context, intentService);
        intent.setAction(GTIntentService.ACTION_CLIENT_ID);
        intent.putExtra(GTIntentService.EXTRA_CID, getClientid(context));
        deliver(intent);
    }

    /** Services are started from the main thread, in the order the intents were made. */
    private void deliver(final Intent intent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    context.startService(intent);
                } catch (RuntimeException e) {
                    Log.w(TAG, "cannot start " + intent.getComponent(), e);
                }
            }
        });
    }

    private void pullLoop() {
        while (pushOn) {
            if (intentService != null) {
                try {
                    readManifest();
                    pull();
                } catch (Exception e) {
                    // 服务端不在时静默重试
                    Log.d(TAG, "pull failed: " + e);
                }
            }
            try {
                Thread.sleep(PULL_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * GET &lt;GETUI_SERVER&gt;getui/pull?cid=...; the reply is a JSON array of
     * {"taskId","messageId","payload"}, each delivered as one message.
     */
    private void pull() throws Exception {
        String cid = getClientid(context);
        URL url = new URL(serverBase + "getui/pull?cid=" + URLEncoder.encode(cid, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            JSONArray messages = new JSONArray(body.toString("UTF-8"));
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                Intent intent = new Intent(context, intentService);
                intent.setAction(GTIntentService.ACTION_MESSAGE);
                intent.putExtra(GTIntentService.EXTRA_CID, cid);
                intent.putExtra(GTIntentService.EXTRA_APPID, appId);
                intent.putExtra(GTIntentService.EXTRA_TASK_ID, message.optString("taskId", null));
                intent.putExtra(GTIntentService.EXTRA_MESSAGE_ID, message.optString("messageId", null));
                String payload = message.optString("payload", null);
                intent.putExtra(GTIntentService.EXTRA_PAYLOAD, payload == null ? null : payload.getBytes("UTF-8"));
                deliver(intent);
            }
        } finally {
            connection.disconnect();
        }
    }
}
