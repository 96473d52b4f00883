/*
 * Turns push messages into app actions for the logged-in cleaner. dispatchMessage branches on the
 * message's method string. Some branches act at once by speaking a prompt, showing
 * PushDialogActivity, sending a broadcast or logging the cleaner out. Others start a CleanerApi
 * query with this handler as the callback, and its results come back through the overridden
 * onMessage, onNotice and onRecentCleanOrder. Those methods check status and data before opening a
 * dialog. Unrecognized methods fall through to a fetch of unread messages, whose items are handled
 * one by one in handleMessageInfo.
 */
package com.zalteria.xcleaner.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zalteria.xcleaner.bean.Message;
import com.zalteria.xcleaner.bean.MessageInfo;
import com.zalteria.xcleaner.bean.MessageResponse;
import com.zalteria.xcleaner.bean.NoticeItemInfo;
import com.zalteria.xcleaner.bean.NoticeResponse;
import com.zalteria.xcleaner.bean.RecentCleanOrderInfo;
import com.zalteria.xcleaner.bean.RecentCleanOrderResponse;
import com.zalteria.xcleaner.bean.notice.CleanerCheckContent;
import com.zalteria.xcleaner.bean.notice.NoticeRefreshContent;
import com.zalteria.xcleaner.callback2.ResponseDispatcher;
import com.zalteria.xcleaner.service.LocationService;
import com.zalteria.xcleaner.ui.BaseActivity;
import com.zalteria.xcleaner.ui.LoginActivity;
import com.zalteria.xcleaner.ui.PushDialogActivity;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新消息推送的处理类
 */
public class PushMessageHandler extends ResponseDispatcher {
    private static final String TAG = PushMessageHandler.class.getName();

    /**
     * Application context from AppApplication, set once in the constructor and used for every
     * broadcast and activity start in this class.
     */
    private Context context;

    public PushMessageHandler() {
        this.context = AppApplication.getAppContext();
    }

    @Override
    protected void onMessageFailed() {
        super.onMessageFailed();
    }

    /**
     * 获取消息
     */
    public void fetchMessages() {
        // Asks for unread messages for the cached phone number with this handler as callback; per
        // its doc comment, onMessage handles what this returns.
        CleanerApi.getUnreadMessages(67, AppApplication.getInstance().getCachedPhoneNum(), this);
    }

    private void handleMessageInfo(MessageInfo messageInfo) {
        Message message = messageInfo.getMessage();
        Log.d(TAG, "method = " + message.getMethod());
        // Appeal answers are announced by voice and broadcast to whichever screen listens; every
        // other method opens the push dialog built from the whole MessageInfo.
        if (message.getMethod().equals("app.cleanOrder.appeal.answer")) {
            AppApplication.getInstance().speakResource(R.string.new_reply_speech);
            Intent intent = new Intent("com.xbed.action.RECEIVE_APPEAL_ANSWER");
            context.sendBroadcast(intent);
        } else{
            Log.v("打印消息2",messageInfo.getMessage().toString());
            Intent dialogIntent = PushDialogActivity.newIntent(context, messageInfo);
            context.startActivity(dialogIntent);
        }
    }

    /**
     * 处理推送过来的消息
     *
     * @param message
     */
    public void dispatchMessage(Message message) {
        // Pushes are handled only while isLoggedIn() returns true; the offline branch below
        // sets it to false, so later pushes are dropped until something sets it back.
        if (!AppApplication.getInstance().isLoggedIn()) {
            return;
        }
        // BaseActivity.handOnPush sees every message that passes the login check, before the
        // method-specific branches and including methods no branch below handles.
        BaseActivity.handOnPush(message);
        if (message.getMethod().equals("app.cleaner.offline")) {
            String cleanerAccount = "";
            try {
                JSONObject jsonObject = new JSONObject(message.getCustomContent());
                cleanerAccount = jsonObject.getString("cleanerAccount");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The logout runs only when the account named in the payload equals the cached phone
            // number, so an offline push meant for another account is ignored.
            if (cleanerAccount == null || !(cleanerAccount.equals(AppApplication.getInstance().getCachedPhoneNum()))) {
                return;
            }
            // Clearing the cached identity and the login flag means dispatchMessage drops later
            // pushes and LocationService.onStartCommand stops starting location, before the
            // location service is stopped and LoginActivity opens with show_offline_dialog.
            AppApplication.getInstance().speakResource(R.string.default_speech_msg);
            AppApplication.getInstance().setCachedPhoneNum("");
            AppApplication.getInstance().setCleanerName("");
            AppApplication.getInstance().setCachedAuthCode("");
            AppApplication.getInstance().setLoggedIn(false);
            context.stopService(new Intent(context, LocationService.class));
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("show_offline_dialog", true);
            // NEW_TASK is required because this context is the application context rather than an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            context.sendBroadcast(new Intent("com.xbed.action.OFFLINE"));
        } else if (message.getMethod().equals("app.cleanOrder.autoAssign")) {
            // An auto-assigned order is looked up by querying the last recommendation for this
            // cleaner, with this handler as callback.
            CleanerApi.getLastRecommend(49, AppApplication.getInstance().getCachedPhoneNum(), this);
        } else if (message.getMethod().equals("app.cleaner.check")) {
            // The check dialog appears only when the payload's cleanerAccount equals the cached
            // phone number; otherwise the push is silently dropped.
            CleanerCheckContent checkContent = JSON.parseObject(message.getCustomContent(), CleanerCheckContent.class);
            if (AppApplication.getInstance().getCachedPhoneNum().equals(checkContent.getCleanerAccount())) {
                AppApplication.getInstance().speakResource(R.string.default_speech_msg);
                Intent dialogIntent = PushDialogActivity.newIntent(context, message);
                context.startActivity(dialogIntent);
            }
        } else if (message.getMethod().equals("app.notice.flush")) {
            NoticeRefreshContent refreshContent = JSON.parseObject(message.getCustomContent(), NoticeRefreshContent.class);
            if (refreshContent != null) {
                // A refresh of type 3 fetches the type-3 notice list with this handler as
                // callback; any other type just broadcasts so that open notice lists reload.
                if (refreshContent.getType() == 3) {
                    CleanerApi.listCleanerNotices(35, AppApplication.getInstance().getCachedPhoneNum(), 3, this);
                }else {
                    Intent intent2 = new Intent("com.xbed.action.REFRESH_NOTICE_LIST");
                    context.sendBroadcast(intent2);
                }
            }
        } else if (message.getMethod().equals("app.exit")) {
            // app.exit and the three duty-order methods all speak and then open PushDialogActivity
            // with the raw Message; they differ only in the spoken text.
            AppApplication.getInstance().speakResource(R.string.default_speech_msg);
            Intent dialogIntent = PushDialogActivity.newIntent(context, message);
            context.startActivity(dialogIntent);
        }else if (message.getMethod().equals("app.dutyOrder.assignOrder")) {//值班单被指派给了cleaner
            AppApplication.getInstance().speak("您收到指派的值班单了");
            Intent dialogIntent = PushDialogActivity.newIntent(context, message);
            context.startActivity(dialogIntent);
        }else if (message.getMethod().equals("app.dutyOrder.overOrder")) {//结束了
            AppApplication.getInstance().speak("您的值班单被结束了");
            Intent dialogIntent = PushDialogActivity.newIntent(context, message);
            context.startActivity(dialogIntent);
        }else if (message.getMethod().equals("app.dutyOrder.cancelOrder")) {//取消
            AppApplication.getInstance().speak("您的值班单被取消了");
            Intent dialogIntent = PushDialogActivity.newIntent(context, message);
            context.startActivity(dialogIntent);
        }
        else {
            // Any other method triggers a fetch of unread messages, so a new message kind reaches
            // handleMessageInfo without needing a branch here.
            CleanerApi.getUnreadMessages(67, AppApplication.getInstance().getCachedPhoneNum(), this);
        }
    }

    /**
     * 处理从getUnreadMessages接口获取到的消息
     * @param response
     */
    @Override
    protected void onMessage(MessageResponse response) {
        // A failed status or null data is logged with the server message and dropped; an empty
        // list does nothing.
        if (!response.getStatus() || response.getData() == null) {
            Log.e(TAG, "Fetch Message failed, " + response.getMsg());
            return;
        }
        List<MessageInfo> list = response.getData();
        if (list.isEmpty()) {
            return;
        }
        // Each item opens its own dialog or sends its own broadcast, so three unread items start
        // three activities in turn.
        for (MessageInfo info : list) {
            handleMessageInfo(info);
        }
    }

    /**
     * 处理结果获取到的消息提醒
     * @param response
     */
    @Override
    protected void onNotice(NoticeResponse response) {
        if (!response.getStatus()) {
            Log.e(TAG, "handleNoticeListResponse error = " + response.getMsg());
            return;
        }
        if (response.getData() == null) {
            return;
        }
        List<NoticeItemInfo> list = response.getData();
        if (list.isEmpty() ){
            return;
        }
        // Only the first notice in the list is shown, even when the list holds several.
        NoticeItemInfo info = list.get(0);
        Intent intent = PushDialogActivity.newIntent(context, info);
        context.startActivity(intent);
    }

    /**
     * 获取清洁单的情况
     * @param response
     */
    @Override
    protected void onRecentCleanOrder(RecentCleanOrderResponse response) {
        if (!response.getStatus() || response.getData() == null) {
            Log.e(TAG, "findAutoAssignOrder Failed!!");
            return;
        }
        RecentCleanOrderInfo info = response.getData();
        // Status 0 always shows the order dialog, status 3 shows it only while isTip is 0, and
        // every other status is ignored.
        switch (info.getOrderStatus()) {
            case 0:
                Intent intent = PushDialogActivity.newIntent(context, info);
                context.startActivity(intent);
                break;
            case 3:
                if (info.getIsTip() == 0) {
                    Intent dialogIntent = PushDialogActivity.newIntent(context, info);
                    context.startActivity(dialogIntent);
                }
                break;
            default:
                break;
        }
    }
}
