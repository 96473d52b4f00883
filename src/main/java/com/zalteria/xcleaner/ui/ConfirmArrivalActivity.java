/*
 * Abstract base for order screens where the cleaner confirms arrival at a room; subclasses supply
 * the order and room details. A confirmArrival click shows the waiting dialog and asks
 * MessagePresenter for the distance, and later results come back through the MessageListView
 * callbacks. handleServiceTimeout opens PushDialogActivity when a service-timeout message names
 * this order, and otherwise asks the presenter to confirm arrival. onBusRouteStart moves on to
 * FaceOpenDoorActivity, finishes this screen and broadcasts a close action.
 */
package com.zalteria.xcleaner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalteria.xcleaner.bean.Message;
import com.zalteria.xcleaner.bean.MessageInfo;
import com.zalteria.xcleaner.bean.notice.ServiceTimeOutContent;
import com.zalteria.xcleaner.door.MessagePresenter;
import com.zalteria.xcleaner.view.MessageListView;

public abstract class ConfirmArrivalActivity extends OrderMakingActivity implements MessageListView{

    /**
     * Room and order details that each subclass supplies; onBusRouteStart passes them to
     * FaceOpenDoorActivity as strings.
     */
    protected abstract String getRoomAddress();
    protected abstract String getRoomNumber();
    protected abstract boolean isArrivalRequired();
    protected abstract int getRoomId();
    protected abstract int getCleanSource();

    private MessagePresenter arrivalPresenter;

    @Override
    protected abstract int getOrderId();

    @Override
    public void onBusRouteStart() {
        Log.v("roomId", "" + getRoomId());
        // Opens the door screen with the false flag and every detail turned to a string, then
        // finishes and broadcasts the close-activity action for any receiver that listens for it.
        startActivity(FaceOpenDoorActivity.createIntent(this, false, String.valueOf(getOrderId()), String.valueOf(getRoomId()), getRoomAddress(), getRoomNumber(), String.valueOf(getCleanSource())));
        finish();
        sendBroadcast(new Intent("com.xbed.action.CLOSE_ACTIVITY"));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        arrivalPresenter = new MessagePresenter(this);
    }

    @Override
    public void reloadData() {
        // The waiting dialog stays up until a callback such as showError or a service-timeout
        // match hides it.
        showWaitingDialog();
        arrivalPresenter.requestMessageList();
    }

    @Override
    public void handleServiceTimeout(final MessageInfo messageInfo) {
        boolean isCurrentOrder = false;
        if (messageInfo != null) {
            final Message message = messageInfo.getMessage();
            if (message != null) {
                // customContent is parsed as JSON into ServiceTimeOutContent; a null message,
                // payload or parse result leaves isCurrentOrder false.
                final ServiceTimeOutContent serviceTimeOutContent = JSON.parseObject(message.getCustomContent(), ServiceTimeOutContent.class);
                if (serviceTimeOutContent != null) {
                    if (serviceTimeOutContent.getCleanOrderId() == getOrderId()) {
                        isCurrentOrder = true;
                    }
                }
            }
        }

        if (isCurrentOrder) {
            hideWaitingDialog();
            startActivity(PushDialogActivity.newIntent(ConfirmArrivalActivity.this, messageInfo));
        } else {
            arrivalPresenter.confirmArrival(getOrderId());
        }
    }

    /**
     * Takes a View so it can serve as a layout onClick handler; the distance request comes first,
     * before arrival is confirmed.
     */
    public void confirmArrival(View view) {
        showWaitingDialog();
        arrivalPresenter.requestDistance(getOrderId());
    }

    @Override
    public void showError(final String message) {
        hideWaitingDialog();
        // The cast selects the CharSequence overload of showToast.
        showToast((CharSequence) message);
    }

    @Override
    public void showLongToast(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
