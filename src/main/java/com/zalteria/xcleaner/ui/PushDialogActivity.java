/*
 * Turns a pushed message delivered through the intent into a dialog, spoken prompt and broadcasts,
 * then follows the cleaner's answer with server calls or by opening another screen. handleIntent
 * picks the branch by the message's runtime type (notice, recent clean order, plain Message or
 * MessageInfo), and for the two message types also by its method string. Each dialog is shown
 * under a tag, which lets a later message close or check an earlier one, as the time-out branches
 * do. The activity finishes itself once the fragment back stack becomes empty, and again on
 * success paths or on an unknown MessageInfo method.
 */
package com.zalteria.xcleaner.ui;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.zalteria.xcleaner.bean.BaseResponse;
import com.zalteria.xcleaner.bean.Message;
import com.zalteria.xcleaner.bean.MessageInfo;
import com.zalteria.xcleaner.bean.NoticeItemInfo;
import com.zalteria.xcleaner.bean.RecentCleanOrderInfo;
import com.zalteria.xcleaner.bean.notice.BaseCustomContent;
import com.zalteria.xcleaner.bean.notice.CleanerCheckContent;
import com.zalteria.xcleaner.bean.notice.SendOrderContent;
import com.zalteria.xcleaner.bean.notice.ServiceTimeOutContent;
import com.zalteria.xcleaner.callback2.RefreshCallback;
import com.zalteria.xcleaner.callback2.ResponseDispatcher;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.ui.onduty.OndutyOrderCompleteActivity;
import com.zalteria.xcleaner.ui.onduty.OndutyOrderDetailActivity;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.AppConstants;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.utils.EventBus;

import java.io.Serializable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the back-stack listener in onCreate, so its lifetime follows the dialogs
 * left on that stack.
 */
public class PushDialogActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {

    private static final String TAG = PushDialogActivity.class.getName();
    /**
     * Set by the duty-order assign branch and read later inside that dialog's click callback. It
     * keeps the last parsed value, starting as empty, and becomes "0" when the key is absent.
     */
    String dutyOrderId = "";
    /**
     * Written by the duty-order finish branch as a string amount that the click handler divides by
     * 100. It defaults to "0" when the key is absent.
     */
    String price = "";

    /**
     * Builds the only intent shape handleIntent reads: the message rides under the "extra_message"
     * key, so both sides must keep that key in step.
     */
    public static Intent newIntent(Context packageContext, Serializable message) {
        Intent intent = new Intent(packageContext, PushDialogActivity.class);
        intent.putExtra("extra_message", message);
        // NEW_TASK lets callers outside an activity context, such as a service or broadcast
        // receiver, start this screen, which Android requires for such starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Dispatches on the message's class; a null intent does nothing. The final else has no type
     * check and casts whatever remains to MessageInfo.
     */
    private void handleIntent(Intent intent) {
        if (null != intent) {
            Serializable serializableMessage = intent.getSerializableExtra("extra_message");
            // A notice needing forced reading: the default speech plays first, then a
            // force-reading dialog opens with the notice itself as its data.
            if (serializableMessage instanceof NoticeItemInfo) {
                AppApplication.getInstance().speakResource(R.string.default_speech_msg);
                NoticeItemInfo noticeItemInfo = (NoticeItemInfo) serializableMessage;
                // 强制阅读
                DialogUtils.showForceReadingDialog(PushDialogActivity.this, R.layout.dialog_force_reading, serializableMessage, new DialogCallbacks.OnDialogClickListener() {
                    @Override
                    public void onDialogClick(CustomDialog dialog, View dialogView, View button) {
                        dialog.close();
                        // Any click closes the dialog, but the server is told the notice was read
                        // only when the view is btn_close.
                        if (dialogView.getId() == R.id.btn_close) {
                            //通知服务器 已读
                            CleanerApi.markNoticeAsRead(56, noticeItemInfo.getNoticeCleanerId(), AppApplication.getInstance().getCleanerName(), null);
                        }
                    }
                });
            } else if (serializableMessage instanceof RecentCleanOrderInfo) {
                RecentCleanOrderInfo recentCleanOrderInfo = (RecentCleanOrderInfo) serializableMessage;
                // Status 0 shows the accept-or-refuse dialog; every other status goes straight to
                // the time-out dialog for that order id.
                if (recentCleanOrderInfo.getOrderStatus() == 0)
                    // 未超时，显示是否接单的弹窗
                    showAutoAssignDialog(recentCleanOrderInfo);
                else
                    // 超时弹窗
                    showOverTimeDialog(recentCleanOrderInfo.getId());
            } else if (serializableMessage instanceof Message) {
                Message temp = (Message) serializableMessage;
                // Message objects carry a method name and a JSON custom-content string. A method
                // not matched in this chain shows nothing and leaves the activity open.
                if (temp.getMethod().equals("app.cleaner.check")) {
                    // 清洁员审核通过/不通过
                    final CleanerCheckContent cleanerCheckContent = com.alibaba.fastjson.JSON.parseObject(temp.getCustomContent(), CleanerCheckContent.class);
                    // Other screens learn the review result through this broadcast; the boolean is
                    // true only when accept equals 1.
                    Intent checkedIntent = new Intent("com.xbed.action.CHECKED");
                    checkedIntent.putExtra("extra_checked_state", cleanerCheckContent.getAccept() == 1);
                    sendBroadcast(checkedIntent);
                    // The tag ends in the accept value, so an approval (tag
                    // "dialog_cleaner_check1") and a rejection ("dialog_cleaner_check0") are
                    // tracked as separate dialogs.
                    DialogUtils.showConfirmDialogWithTag(PushDialogActivity.this, R.string.cleaner_check_notice,
                            cleanerCheckContent.getAccept() == 1 ? R.string.cleaner_approve_msg : R.string.forbid_accept_order,
                            R.string.i_know, "dialog_cleaner_check" + cleanerCheckContent.getAccept(),
                            new DialogCallbacks.OnItemSelectListener() {
                                @Override
                                public void onItemSelect(CustomDialog dialog, int position) {
                                    dialog.close();
                                    // User info is refreshed only after the cleaner acknowledges
                                    // the dialog, not when the push arrives.
                                    sendBroadcast(new Intent("com.xbed.action.UPDATE.USER.INFO"));
                                }
                            });
                } else if (temp.getMethod().equals("app.exit")) {

                    // On acknowledgement a close-activity broadcast goes out; the hint text comes
                    // from the upgrade-version string.
                    DialogUtils.showHintDialog(this, R.string.upgrade_version_msg,
                            "dialog_force_exit", new DialogCallbacks.OnItemSelectListener() {
                                @Override
                                public void onItemSelect(CustomDialog dialog, int position) {
                                    dialog.close();
                                    sendBroadcast(new Intent("com.xbed.action.CLOSE_ACTIVITY"));
                                }
                            });
                } else if (temp.getMethod().equals("app.dutyOrder.assignOrder")) {
                    //收到指派的订单dutyOrderId
                    try {
                        // If the content is not valid JSON the exception is printed and
                        // dutyOrderId keeps its previous value, so the dialog still opens.
                        JSONObject jsonObject1 = new JSONObject(temp.getCustomContent());
                        dutyOrderId = jsonObject1.optString("dutyOrderId", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // All three duty-order dialogs use the same tag string, so each one shares a
                    // single tag with the other two.
                    DialogUtils.showOnDutyPushDialog(this,
                            "您收到指派的值班单了", "app.dutyOrder.overOrder", new DialogCallbacks.OnDialogClickListener() {
                                @Override
                                public void onDialogClick(CustomDialog dialog, View dialogView, View button) {
                                    dialog.close();
                                    Bundle bundle = new Bundle();
                                    // The field is read at click time, so if another assign
                                    // message arrives before the click, the detail screen opens
                                    // the newer id.
                                    bundle.putString("id", dutyOrderId);
                                    Intent intent = new Intent(PushDialogActivity.this, OndutyOrderDetailActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                } else if (temp.getMethod().equals("app.dutyOrder.cancelOrder")) {
                    //值班单被取消
                    DialogUtils.showOnDutyPushDialog(this,
                            "您的值班单被取消了", "app.dutyOrder.overOrder", new DialogCallbacks.OnDialogClickListener() {
                                @Override
                                public void onDialogClick(CustomDialog dialog, View dialogView, View button) {
                                    dialog.close();
                                }
                            });
                } else if (temp.getMethod().equals("app.dutyOrder.overOrder")) {
                    //值班单结束
                    try {
                        // Same parse pattern as the assign branch: bad JSON leaves price at its
                        // previous value.
                        JSONObject jsonObject1 = new JSONObject(temp.getCustomContent());
                        price = jsonObject1.optString("price", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DialogUtils.showOnDutyPushDialog(this,
                            "您的值班单被结束了", "app.dutyOrder.overOrder", new DialogCallbacks.OnDialogClickListener() {
                                @Override
                                public void onDialogClick(CustomDialog dialog, View dialogView, View button) {
                                    dialog.close();
                                    // The price is in hundredths: for example "12345" becomes
                                    // 12345 / 100f = 123.45 before the shared decimal format
                                    // renders it after the currency sign. A value that is not an
                                    // integer string cannot go through Integer.valueOf.
                                    String a = "￥" + CommonUtils.DECIMAL_FORMAT.format(Integer.valueOf(price) / 100f);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("price", a);
                                    bundle.putInt("startValue", 1);
                                    Intent intent = new Intent(PushDialogActivity.this, OndutyOrderCompleteActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    // After the completion screen starts, an event with code 6 and
                                    // no payload goes out on the app's EventBus.
                                    EventBus.post(6, null);
                                }
                            });
                }
            } else {
                // Everything left over is handled as a MessageInfo, whose inner Message holds the
                // method and content and whose own id makes each dialog tag unique.
                MessageInfo messageInfo = (MessageInfo) serializableMessage;
                Message message = messageInfo.getMessage();
                // Speech plays and the task list is refreshed before the custom content is parsed
                // and the dialog is built.
                if (message.getMethod().equals("app.cleanOrder.assignOrder")) { // 指派订单通知
                    AppApplication.getInstance().speakResource(R.string.manual_assign_order_speech);
                    sendBroadcast(new Intent("com.xbed.action.REFRESH_TASK_LIST"));
                    SendOrderContent sendOrderContent = com.alibaba.fastjson.JSON.parseObject(message.getCustomContent(), SendOrderContent.class);
                    String landlord = "";
                    // The landlord label is a fixed literal when the order is not a landlord
                    // order, the landlord's name when it has one, and stays empty when the name is
                    // blank.
                    if (!sendOrderContent.isLandlord()) {
                        landlord = "悦居";
                    } else {
                        if (!TextUtils.isEmpty(sendOrderContent.getLandlordName())) {
                            landlord = sendOrderContent.getLandlordName();
                        }
                    }
                    // Chain and room names are joined with no separator, each skipped when empty:
                    // chain "A" and room "101" give "A101", and room only gives "101".
                    StringBuffer stringBuffer = new StringBuffer();
                    if (!TextUtils.isEmpty(sendOrderContent.getChainName())) { // 门店名称
                        stringBuffer.append(sendOrderContent.getChainName());
                    }
                    if (!TextUtils.isEmpty(sendOrderContent.getRoomName())) { // 房源名称
                        stringBuffer.append(sendOrderContent.getRoomName());
                    }
                    String speaking = "";
                    // Both branches format the same base message. With insurance, a second
                    // sentence carrying the insurance date is appended.
                    if (!sendOrderContent.isBuyInsurance()) { // 是否在线购买保险
                        speaking = speaking + String.format(Locale.US, getString(R.string.manual_assign_order_message), landlord, stringBuffer.toString(), sendOrderContent.getServiceDate());
                    } else {
                        speaking = speaking + String.format(Locale.US, getString(R.string.manual_assign_order_message), landlord, stringBuffer.toString(), sendOrderContent.getServiceDate());
                        speaking = speaking + String.format(Locale.US, getString(R.string.send_order_content_insurance), sendOrderContent.getInsuranceDate());
                    }
                    // No listener is passed, so this dialog only informs; its tag carries the
                    // message id so repeated pushes get distinct tags.
                    DialogUtils.showAppointDialog(PushDialogActivity.this, speaking,
                            "dialog_manual_assign_order" + messageInfo.getId(), null);
                } else if (message.getMethod().equals("app.cleanOrder.overOrder")) { // 保洁完成
                    // Completion refreshes the task list and stops any QR-code scan in progress
                    // before the dialog appears.
                    AppApplication.getInstance().speakResource(R.string.manual_finish_order_speech);
                    sendBroadcast(new Intent("com.xbed.action.REFRESH_TASK_LIST"));
                    sendBroadcast(new Intent("com.xbed.action.STOP_SCAN_QR_CODE"));
                    final BaseCustomContent baseCustomContent = com.alibaba.fastjson.JSON.parseObject(message.getCustomContent(), BaseCustomContent.class);
                    DialogUtils.showConfirmDialogWithTag(PushDialogActivity.this,
                            getText(R.string.finish_order_notice),
                            String.format(Locale.US, getString(R.string.manual_finish_order_message),
                                    baseCustomContent.getChainName() + baseCustomContent.getRoomName(),
                                    AppConstants.customerServicePhone),
                            getText(R.string.i_know),
                            "dialog_finish_order" + messageInfo.getId(), new DialogCallbacks.OnItemSelectListener() {
                                @Override
                                public void onItemSelect(CustomDialog dialog, int position) {
                                    dialog.close();
                                    // The broadcast carries the order id so a screen working on
                                    // that order can close. Then the leave-room screen opens with
                                    // false, where the cancel branch passes true.
                                    Intent intent = new Intent("com.xbed.action.CLOSE_ORDERING_ACTIVITY");
                                    intent.putExtra("clean_order_id", baseCustomContent.getCleanOrderId());
                                    sendBroadcast(intent);
                                    startActivity(LeaveRoomActivity.createIntent(PushDialogActivity.this, baseCustomContent.getCleanOrderId(), false, baseCustomContent.getCleanSource()));
                                }
                            });
                } else if (message.getMethod().equals("app.cleanOrder.cancelOrder")) { // 取消保洁
                    AppApplication.getInstance().speakResource(R.string.cancel_order_speech);
                    sendBroadcast(new Intent("com.xbed.action.REFRESH_TASK_LIST"));
                    sendBroadcast(new Intent("com.xbed.action.STOP_SCAN_QR_CODE"));
                    final BaseCustomContent baseCustomContent = com.alibaba.fastjson.JSON.parseObject(message.getCustomContent(), BaseCustomContent.class);
                    DialogUtils.showConfirmDialogWithTag(PushDialogActivity.this, getText(R.string.clean_notice),
                            String.format(Locale.US, getString(R.string.manual_cancel_order_message),
                                    (!TextUtils.isEmpty(baseCustomContent.getChainName()) ? baseCustomContent.getChainName() : "") + baseCustomContent.getRoomName(),
                                    AppConstants.customerServicePhone),
                            getText(R.string.i_know), "dialog_cancel_order" + messageInfo.getId(), new DialogCallbacks.OnItemSelectListener() {
                                @Override
                                public void onItemSelect(CustomDialog dialog, int position) {
                                    dialog.close();
                                    Intent intent = new Intent("com.xbed.action.CLOSE_ORDERING_ACTIVITY");
                                    intent.putExtra("clean_order_id", baseCustomContent.getCleanOrderId());
                                    sendBroadcast(intent);
                                    // Same close-and-leave sequence as the completion branch, but
                                    // with true as the third argument to createIntent.
                                    startActivity(LeaveRoomActivity.createIntent(PushDialogActivity.this, baseCustomContent.getCleanOrderId(), true, baseCustomContent.getCleanSource()));
                                }
                            });
                } else if (message.getMethod().equals("app.cleanOrder.advance.choose")) { // 提前退房 业主/业管选择时间
                    AppApplication.getInstance().speakResource(R.string.order_advance_speech);
                    // The tag below is built from the clean order id, not the message id, so the
                    // time-out branch can detect this dialog for the same order.
                    final ServiceTimeOutContent serviceTimeOutContent = com.alibaba.fastjson.JSON.parseObject(message.getCustomContent(), ServiceTimeOutContent.class);
                    String dialogMessage = "";
                    // With insurance, the insurance-date sentence is appended to the same advance
                    // message.
                    if (!serviceTimeOutContent.isBuyInsurance()) {
                        dialogMessage = String.format(Locale.US, getString(R.string.order_advance_message), serviceTimeOutContent.getArriveRoomTime(), serviceTimeOutContent.getChainName() + serviceTimeOutContent.getRoomName());
                    } else {
                        dialogMessage = String.format(Locale.US, getString(R.string.order_advance_message), serviceTimeOutContent.getArriveRoomTime(), serviceTimeOutContent.getChainName() + serviceTimeOutContent.getRoomName())
                                + String.format(Locale.US, getString(R.string.service_time_out_insurance), serviceTimeOutContent.getInsuranceDate());
                    }
                    DialogUtils.showTimeOutDialog(PushDialogActivity.this, dialogMessage, "dialog_check_out_advance_choose" + serviceTimeOutContent.getCleanOrderId(), new DialogCallbacks.OnDialogClickListener() {
                        @Override
                        public void onDialogClick(CustomDialog dialog, View dialogView, View button) {
                            // Confirm sends 1 and cancel sends 0 for the same order and message.
                            // Any other clicked view leaves the dialog open and sends nothing.
                            switch (dialogView.getId()) {
                                case R.id.confirm_tv:
                                    dialog.close();
                                    CleanerApi.acceptChangeServiceDate(68, serviceTimeOutContent.getCleanOrderId(),
                                            messageInfo.getId(), 1, new RefreshCallback());
                                    break;
                                case R.id.cancel_tv:
                                    dialog.close();
                                    CleanerApi.acceptChangeServiceDate(68, serviceTimeOutContent.getCleanOrderId(),
                                            messageInfo.getId(), 0, new RefreshCallback());
                                    break;
                            }
                        }
                    });
                } else if (message.getMethod().equals("app.cleanOrder.customer.cancel")) { // 保洁完成以前 业主取消
                    // Customer cancellation shows a finish dialog with the room and service phone,
                    // and refreshes the list without stopping the scanner.
                    final BaseCustomContent baseCustomContent = com.alibaba.fastjson.JSON.parseObject(message.getCustomContent(), BaseCustomContent.class);
                    AppApplication.getInstance().speakResource(R.string.customer_cancel_order_speech);
                    sendBroadcast(new Intent("com.xbed.action.REFRESH_TASK_LIST"));
                    String dialogMessage = String.format(Locale.US, getString(R.string.customer_cancel_order_message), baseCustomContent.getChainName() + baseCustomContent.getRoomName(),
                            AppConstants.customerServicePhone);
                    DialogUtils.showFinishDialog(PushDialogActivity.this, getText(R.string.clean_notice),
                            dialogMessage, "dialog_customer_cancel_order" + messageInfo.getId());
                } else if (message.getMethod().equals("app.cleanOrder.serviceDate.cancel")) {//保洁完成之前 业主通过更换房源取消订单
                    // Same shape as the customer-cancel branch, with a different message string
                    // and tag prefix.
                    final BaseCustomContent baseCustomContent = com.alibaba.fastjson.JSON.parseObject(message.getCustomContent(), BaseCustomContent.class);
                    AppApplication.getInstance().speakResource(R.string.customer_cancel_order_speech);
                    sendBroadcast(new Intent("com.xbed.action.REFRESH_TASK_LIST"));
                    String dialogMessage = String.format(Locale.US, getString(R.string.customer_change_room_cancel_order_message), baseCustomContent.getChainName() + baseCustomContent.getRoomName(),
                            AppConstants.customerServicePhone);
                    DialogUtils.showFinishDialog(PushDialogActivity.this, getText(R.string.clean_notice),
                            dialogMessage, "dialog_service_date_cancel_order" + messageInfo.getId());
                } else if (message.getMethod().equals("app.cleanOrder.timeOut")) { // 保洁员未及时签到 超时取消
                    final ServiceTimeOutContent serviceTimeOutContent = com.alibaba.fastjson.JSON.parseObject(message.getCustomContent(), ServiceTimeOutContent.class);
                    // If the advance-choose dialog for the same clean order is still showing, this
                    // time-out is dropped entirely, with no speech and no dialog, so the two never
                    // stack for one order.
                    if (!DialogUtils.isDialogShowing(PushDialogActivity.this, "dialog_check_out_advance_choose" + serviceTimeOutContent.getCleanOrderId())) {
                        AppApplication.getInstance().speakResource(R.string.service_time_out);
                        String dialogMessage = String.format(Locale.US, getString(R.string.clean_service_time_out), serviceTimeOutContent.getChainName() + serviceTimeOutContent.getRoomName(),
                                serviceTimeOutContent.getArriveRoomTime(), AppConstants.customerServicePhone);
                        DialogUtils.showFinishDialog(PushDialogActivity.this, getText(R.string.clean_notice),
                                dialogMessage, "dialog_service_time_out" + serviceTimeOutContent.getCleanOrderId());
                    }
                } else if (message.getMethod().equals("app.cleanOrder.advance.noChoose.cancel")) {

                    // This branch uses no custom content; its text needs only the service phone
                    // number.
                    sendBroadcast(new Intent("com.xbed.action.REFRESH_TASK_LIST"));
                    AppApplication.getInstance().speakResource(R.string.cancel_order_speech);
                    String dialogMessage = String.format(Locale.US, getString(R.string.unselected_order_cancel_message), AppConstants.customerServicePhone);
                    DialogUtils.showFinishDialog(PushDialogActivity.this, getText(R.string.clean_notice),
                            dialogMessage, "dialog_select_time_out" + messageInfo.getId());
                } else if (message.getMethod().equals("app.cleanOrder.overtimeFine")) {
                    // Only the room name goes into the dialog, while the spoken text adds the fine
                    // time.
                    final BaseCustomContent baseCustomContent = com.alibaba.fastjson.JSON.parseObject(message.getCustomContent(), BaseCustomContent.class);

                    String dialogMessage = String.format(Locale.US, getString(R.string.clean_order_over_time_push_tip), baseCustomContent.getRoomName());
                    // Its tag prefix is the same "dialog_select_time_out" as the no-choose branch,
                    // told apart only by the message id.
                    DialogUtils.showFinishDialog(PushDialogActivity.this, getText(R.string.hint),
                            dialogMessage, "dialog_select_time_out" + messageInfo.getId());
                    AppApplication.getInstance().speak(String.format(Locale.US, getString(R.string.clean_order_change_speaking_tip),
                            baseCustomContent.getRoomName(), baseCustomContent.getFineTime()));
                } else {
                    // An unknown method shows no dialog, so the activity finishes right away
                    // instead of staying open and empty.
                    finish();
                }
            }
        }
    }

    /**
     * Speaks the prompt, then shows the order card. Accepting goes straight to the server;
     * refusing first asks for confirmation.
     */
    private void showAutoAssignDialog(final RecentCleanOrderInfo recentCleanOrderInfo) {
        AppApplication.getInstance().speakResource(R.string.auto_assign_order_speech);
        DialogUtils.showSerializableDialog(this, R.layout.send_order_dialog, recentCleanOrderInfo,
                "dialog_auto_assign_order", new DialogCallbacks.OnDialogClickListener() {
                    @Override
                    public void onDialogClick(CustomDialog dialog, View dialogView, View button) {
                        // The outer dialog stays open while the refusal is being confirmed, so the
                        // cleaner can still go back and accept.
                        switch (dialogView.getId()) {
                            case R.id.negativeButton:
                                DialogUtils.showConfirmDialogWithButtons(PushDialogActivity.this, R.string.hint,
                                        R.string.refuse_order_confirm, R.string.cancel, R.string.confirm, "dialog_refuse_auto_assign_order", new DialogCallbacks.OnItemSelectListener() {
                                            @Override
                                            public void onItemSelect(CustomDialog confirmDialog, int position) {
                                                confirmDialog.close();
                                                // Only the negative position closes the outer dialog
                                                // and sends the refusal. Any other button just
                                                // dismisses the confirmation.
                                                if (DialogInterface.BUTTON_NEGATIVE == position) {
                                                    dialog.close();
                                                    // 拒单
                                                    CleanerApi.refuseAutoAssign(40, recentCleanOrderInfo.getId(),
                                                            AppApplication.getInstance().getCleanerName(), null);
                                                }
                                            }
                                        });
                                break;
                            case R.id.positiveButton:
                                // The dialog closes before the request, so the result reaches the
                                // cleaner only through the callbacks below.
                                dialog.close();
                                // 接单
                                CleanerApi.acceptAutoAssign(41, recentCleanOrderInfo.getId(),
                                        AppApplication.getInstance().getCleanerName(), new ResponseDispatcher() {
                                            @Override
                                            protected void onAcceptAutoAssignResult(BaseResponse response) {
                                                // On success the order screen opens, the task list
                                                // refreshes and this activity finishes. On a failed
                                                // status the server's message is shown as a toast
                                                // and the activity stays.
                                                if (response.getStatus()) {
                                                    startActivity(CleanOrderActivity.createIntent(PushDialogActivity.this, true));
                                                    sendBroadcast(new Intent("com.xbed.action.REFRESH_TASK_LIST"));
                                                    finish();
                                                } else {
                                                    showToast((CharSequence) response.getMsg());
                                                }
                                            }

                                            @Override
                                            protected void onAcceptAutoAssignOrderFailed() {
                                                // Called when the request itself fails, as opposed
                                                // to a server reply with a failed status.
                                                showToast((CharSequence) "请检查网络链接");
                                            }
                                        });
                                break;
                        }
                    }
                });
    }

    /**
     * Used when the order status is not 0. The speech string is formatted with the fixed argument
     * 0.
     */
    private void showOverTimeDialog(int cleanOrderId) {

        AppApplication.getInstance().speak(String.format(getString(R.string.over_time_order_speech), 0));
        // Closes any open accept dialog by its tag, so an order that has timed out can no longer
        // be accepted from it.
        DialogUtils.closeDialogByTag(PushDialogActivity.this, "dialog_auto_assign_order");
        DialogUtils.showConfirmDialogWithTag(PushDialogActivity.this, R.string.hint,
                R.string.over_time_unaccept_message, R.string.i_know,
                "dialog_over_time_auto_assign_order",
                new DialogCallbacks.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(CustomDialog dialog, int position) {
                        dialog.close();
                        // The server is told of the time-out only once the cleaner acknowledges
                        // the dialog, using the order id captured from the caller.
                        CleanerApi.confirmOvertime(39, cleanOrderId,
                                AppApplication.getInstance().getCleanerName(), null);
                    }
                });
    }

    @Override
    public void onBackStackChanged() {
        // finish once no dialog is left on the back stack
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle args) {
        super.onCreate(args);
        setupStatusBarPadding();

        // The first message is handled before the listener is registered. onNewIntent routes later
        // messages through the same method.
        handleIntent(getIntent());
        getFragmentManager().addOnBackStackChangedListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A message delivered to the running instance is handled the same way, adding its dialog
        // next to any already open.
        handleIntent(intent);

    }
}
