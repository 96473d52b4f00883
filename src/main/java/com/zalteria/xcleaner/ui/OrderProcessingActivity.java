/*
 * Base class for screens tied to one order. The screen reacts to a push only when its custom
 * content names the subclass's expected order id and the cached cleaner account. On a match it
 * runs the onAlertShown hook, speaks a default prompt and shows an interrupt dialog. Subclasses
 * supply the id through expectedOrderId.
 */
package com.zalteria.xcleaner.ui;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.zalteria.xcleaner.bean.CustomContent;
import com.zalteria.xcleaner.bean.PushMessage;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.utils.PushType;

import org.json.JSONObject;

public abstract class OrderProcessingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected abstract String expectedOrderId();

    @Override
    protected void handlePushMessage(PushMessage message, PushType pushType) {
        String expectedId = expectedOrderId();
        // A null id means the screen has no order yet, so every push is ignored.
        if (expectedId == null) return;
        CustomContent customContent;
        try {
            // A parse failure counts as no content, so the push is dropped.
            customContent = JSON.parseObject(message.getCustomContent(), CustomContent.class);
        } catch (Exception e) {
            e.printStackTrace();
            customContent = null;
        }
        // The order id is compared as a string, via String.valueOf.
        if (customContent != null && expectedId.equals(String.valueOf(customContent.getCleanOrderId()))
                && customContent.getCleanerAccount().equals(AppApplication.getInstance().getCachedPhoneNum())) {
            // The hook runs before the dialog, so subclasses can react first.
            onAlertShown();
            AppApplication.getInstance().speakResource(R.string.default_speech_msg);
            // The tag names the dialog; the listener gets the order id and push type to decide
            // what follows.
            DialogUtils.showConfirmDialogWithTag(OrderProcessingActivity.this, message.getDescription(),
                    customContent.getMessage(), getText(R.string.i_know), "dialog_interrupt_or_cancel",
                    new InterruptDialogListener(this, expectedId, pushType));
        }
    }

    public void showJsonDialog(JSONObject jo) {
        DialogUtils.showJsonDialog(this, jo);
    }

    /**
     * Hook called right before the interrupt dialog is shown for this order.
     */
    public void onAlertShown() {

    }
}
