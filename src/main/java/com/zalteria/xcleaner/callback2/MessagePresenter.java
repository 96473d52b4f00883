/*
 * Handles message fetching, arrival confirmation and distance checks for a MessageView. onMessage
 * searches the fetched messages for the first one whose method is app.cleanOrder.advance.choose
 * and shows it, or shows null when none matches. Arrival results follow the clean progress rule: a
 * true status is success, a failed status with data shows progress, and a failed status without
 * data shows the message. Distance handlers skip the base handler, while message and arrival
 * failures call it first.
 */
package com.zalteria.xcleaner.callback2;

import android.util.Log;

import com.zalteria.xcleaner.bean.CleanProcessInfo;
import com.zalteria.xcleaner.bean.CleanProcessResponse;
import com.zalteria.xcleaner.bean.MessageInfo;
import com.zalteria.xcleaner.bean.MessageResponse;

import java.util.List;

/**
 * 消息ppresenter类
 *
 * @PackageName com.zalteria.xcleaner.callback2
 * @ClassName MessagePresenter
 */
public class MessagePresenter extends ResponseDispatcher {

    private static final String TAG = MessagePresenter.class.getName();

    private MessageView view;

    public MessagePresenter(MessageView view) {
        this.view = view;
    }

    /**
     * A failed message request shows a fixed Chinese retry prompt through the same hook that shows
     * server messages for a failed response.
     */
    @Override
    protected void onMessageFailed() {
        super.onMessageFailed();
        view.showNetworkError("你的网络开小差了，请重试");
    }

    @Override
    protected void onDistanceSuccess() {
        // This does not call the base handler; it only tells the view the distance check passed.
        view.showDistanceOk();
    }

    @Override
    protected void onMessage(MessageResponse messageResponse) {
        if (messageResponse.getStatus() && messageResponse.getData() != null) {
            // 显示对应的消息列表
            List<MessageInfo> messageInfos = messageResponse.getData();
            // 只显示第一条 app.cleanOrder.advance.choose 消息，没有则传null
            if (!messageInfos.isEmpty()) {
                // The return after the first match stops the scan, so later matches are never
                // shown. For messages A, B and C where only B and C match, only B reaches the
                // view.
                for (MessageInfo messageInfo : messageInfos) {
                    if (messageInfo.getMessage().getMethod().equals("app.cleanOrder.advance.choose")) {
                        view.showMessage(messageInfo);
                        return;
                    }
                }
                // Reached when nothing in a non-empty list matches, so the view must treat null as
                // the no-match case.
                view.showMessage(null);
            } else {
                view.showMessage(null);
            }
        } else {
            // 显示错误信息
            Log.e(TAG, "Fetch Message failed, " + messageResponse.getMsg());
            // A true status with null data also lands here, logging and then showing the server
            // message as a network error.
            view.showNetworkError(messageResponse.getMsg());
        }

    }

    @Override
    protected void onArrivalResult(CleanProcessResponse cleanProcessResponse) {
        // 展示清洁进程的错误或者是正确的结果
        if (!cleanProcessResponse.getStatus()) {
            // 显示返回的错误或者清洁中的内容
            if (cleanProcessResponse.getData() == null) {
                // 显示返回的错误信息
                view.showError(cleanProcessResponse.getMsg());
            } else {
                // 显示清洁信息
                view.showCleanProcess(cleanProcessResponse.getData());
            }

        } else {
            // 显示清洁完成的数据
            view.showCleanSuccess();
        }
    }

    /**
     * Arrival request failures call the base handler and then a dedicated arrival network error
     * hook, not showNetworkError.
     */
    @Override
    protected void onConfirmArrivalFailed() {
        super.onConfirmArrivalFailed();
        view.showArrivalNetworkError();
    }

    /**
     * Logs the failure and skips the base handler, unlike the arrival and message failures.
     */
    @Override
    protected void onDistanceFailed(String message) {
        Log.e(TAG, " Distance Failed!!");
        // 展示错误信息
        view.showDistanceError(message);
    }

    /**
     * 消息视图
     */
    public interface MessageView {
        // 显示返回的清洁结果
        void showCleanProcess(CleanProcessInfo cleanProcessInfo);

        // 展示消息
        void showMessage(MessageInfo messageInfo);

        // 显示错误信息
        void showError(String msg);

        // 清洁完成
        void showCleanSuccess();

        // 显示网络故障的提示
        void showNetworkError(String msg);

        // 确认到达请求失败
        void showArrivalNetworkError();

        // 展示距离校验失败的信息
        void showDistanceError(String msg);

        // 距离校验通过
        void showDistanceOk();

    }
}
