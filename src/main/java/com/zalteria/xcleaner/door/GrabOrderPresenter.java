/*
 * Backs the order-grabbing home screen. Location and city are set from outside before orders are
 * fetched, and refreshOrderList does nothing while both coordinates are 0. Grabbing keeps the
 * order id in grabOrderId and a flag in buyingInsurance so that showGrabOrder can tell the two
 * kinds of success apart: after insurance it retries the grab, after a real grab it removes the
 * order and reloads tasks. All replies come back from the HomePresenter model.
 */
package com.zalteria.xcleaner.door;

import android.content.Intent;
import android.text.TextUtils;

import com.zalteria.xcleaner.bean.CleanerInfo;
import com.zalteria.xcleaner.bean.CleanerOrderItemInfo;
import com.zalteria.xcleaner.bean.CustomContent;
import com.zalteria.xcleaner.bean.NoticeItemInfo;
import com.zalteria.xcleaner.bean.TaskItemInfo;
import com.zalteria.xcleaner.callback2.HomePresenter;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.view.CleanerOrderView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 抢单页: cleaner info, open orders around the current location, tasks, online/offline, grab
 * (with insurance when the server asks for it) and the protocol agreement.
 */
public class GrabOrderPresenter implements HomePresenter.HomeView {

    private CleanerOrderView view;
    private HomePresenter model;
    /**
     * Latitude and longitude stay 0 until set, and while both are 0 refreshOrderList sends
     * nothing.
     */
    private double latitude;
    private double longitude;
    /**
     * The city goes with order list, grab and insurance requests. It may still be null if setCity
     * was never called.
     */
    private String city;
    /** 正在抢的订单 */
    private int grabOrderId;
    /** 最近一次请求是购买保险 */
    private boolean buyingInsurance;

    public GrabOrderPresenter(CleanerOrderView orderView) {
        view = orderView;
        model = new HomePresenter(this);
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCity(String city) {
        this.city = city;
    }

    private String getAccount() {
        return AppApplication.getInstance().getCachedPhoneNum();
    }

    /** 保洁员信息 */
    public void requestCleanerInfo() {
        CleanerApi.getCleanerInfo(52, getAccount(), model);
    }

    /** 任务列表 */
    public void requestTaskList() {
        CleanerApi.getTaskList(64, getAccount(), model);
    }

    /** 公告 */
    public void requestNotices(boolean showLoading) {
        if (showLoading) {
            view.showWaitingDialog();
        }
        CleanerApi.listCleanerNotices(35, getAccount(), 0, model);
    }

    /**
     * 订单列表
     *
     * @param filter 0 全部, 1 预约单, 2 即时单
     */
    public void refreshOrderList(boolean showLoading, int filter) {
        // 尚未定位时不取订单
        if (latitude == 0 && longitude == 0) {
            // Returns before the dialog is shown, so an early refresh leaves nothing to hide.
            return;
        }
        if (showLoading) {
            view.showWaitingDialog();
        }
        // Coordinates are sent as "longitude,latitude"; for example, longitude 113.3 and latitude
        // 23.1 give "113.3,23.1".
        CleanerApi.getCleanOrderList(3, getAccount(), longitude + "," + latitude, city, filter, model);
    }

    /** 上线 1 / 下线 0 */
    public void updateActiveState(int activeState) {
        view.showWaitingDialog();
        CleanerApi.updateCleanerActiveState(38, getAccount(), activeState, model);
    }

    /** 抢单 */
    public void confirmGrab(int cleanOrderId) {
        grabOrderId = cleanOrderId;
        // Cleared so that the coming success is treated as a real grab, not as an insurance
        // purchase.
        buyingInsurance = false;
        view.showWaitingDialog();
        CleanerApi.grabOrder(4, getAccount(), cleanOrderId, city, model);
    }

    /**
     * 购买保险后重新抢单
     *
     * @param serviceTime 订单服务时间, 早于现在时按今天投保
     */
    public void buyInsurance(long serviceTime, int cleanOrderId) {
        grabOrderId = cleanOrderId;
        // Marks the coming success as an insurance purchase, so that showGrabOrder grabs again
        // instead of taking the order.
        buyingInsurance = true;
        view.showWaitingDialog();
        // The later of now and serviceTime is formatted as yyyy-MM-dd in the device's time zone. A
        // service time yesterday insures today; a service time next week insures that day.
        String insuranceDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                .format(new Date(Math.max(System.currentTimeMillis(), serviceTime)));
        CleanerApi.buyInsurance(85, getAccount(), insuranceDate, cleanOrderId, city, model);
    }

    /** 同意协议 */
    public void submitAgreement(int isAgree) {
        view.showWaitingDialog();
        CleanerApi.updateCleanerAgree(53, getAccount(), isAgree, model);
    }

    /** 超时订单数 */
    public void requestExpireOrderCount() {
        CleanerApi.getExpireOrderCount(66, getAccount(), model);
    }

    @Override
    public void showOrderError(String reason) {
        view.hideWaitingDialog();
        // An empty or null reason hides the dialog without a toast.
        if (!TextUtils.isEmpty(reason)) {
            view.showToastMessage(reason);
        }
    }

    @Override
    public void showCleanerInfo(CleanerInfo cleanerInfo) {
        view.onCleanerInfoLoaded(cleanerInfo);
    }

    @Override
    public void showCustomContent(CustomContent content) {
        view.hideWaitingDialog();
        view.handleCustomContent(content);
    }

    @Override
    public void showGrabOrder(int priority, String fineTime) {
        view.hideWaitingDialog();
        // The retry goes through confirmGrab, which resets buyingInsurance to false and shows the
        // dialog again. The next success therefore takes the order instead of retrying once more.
        if (buyingInsurance) {
            // 保险已买好, 再抢一次
            confirmGrab(grabOrderId);
            return;
        }
        // 从订单列表移除抢到的订单
        view.onNewTaskAdded(grabOrderId);
        // Tasks are reloaded after a real grab; their reply arrives in showTaskList.
        requestTaskList();
    }

    @Override
    public void showNoticeError(String reason) {
        view.hideWaitingDialog();
        view.showToastMessage(reason);
    }

    @Override
    public void showOrderCounts(List<CleanerOrderItemInfo> itemInfos, List<CleanerOrderItemInfo> grabedItemInfos,
                                int itemCount, int todayMoney, int orderCount, double monthScore) {
        view.hideWaitingDialog();
        // The dialog is hidden first. The results are then dropped if the activity is finishing,
        // so that a closing screen is not updated.
        if (view.isActivityFinishing()) {
            return;
        }
        view.onOrdersLoaded(itemInfos, grabedItemInfos, itemCount, todayMoney, orderCount, monthScore);
    }

    @Override
    public void showNotices(List<NoticeItemInfo> notices) {
        view.showNotices(notices);
    }

    @Override
    public void showTaskList(List<TaskItemInfo> taskItemInfos, int serviceNum) {
        view.onTasksLoaded(taskItemInfos, serviceNum);
    }

    /** 抢单或购买保险请求失败 */
    @Override
    public void showGrabNetworkError() {
        view.hideWaitingDialog();
        view.showConnectFail();
    }

    @Override
    public void showServiceNum(int serviceNum) {
        view.onCountUpdated(serviceNum);
    }

    @Override
    public void showServiceError(String reason) {
        view.hideWaitingDialog();
        view.showToastMessage(reason);
    }

    @Override
    public void showTaskError(String reason) {
        view.showToastMessage(reason);
    }

    /** 订单列表请求失败 */
    @Override
    public void showOrderListNetworkError() {
        // Order list network errors only clear the dialog, with no toast or connection message.
        view.hideWaitingDialog();
    }

    /** 公告请求失败 */
    @Override
    public void showNoticeNetworkError() {
        view.hideWaitingDialog();
    }

    /** 上下线失败 */
    @Override
    public void showActiveStateError(String reason) {
        view.hideWaitingDialog();
        view.showToastMessage(reason);
    }

    /** 上下线成功 */
    @Override
    public void showActiveStateSuccess() {
        view.hideWaitingDialog();
        view.onActiveStateChanged();
    }

    /** 上下线请求失败 */
    @Override
    public void showActiveStateNetworkError() {
        view.hideWaitingDialog();
        view.showConnectFail();
    }

    /** 同意协议失败 */
    @Override
    public void showAgreeError(String reason) {
        view.hideWaitingDialog();
        view.showToastMessage(reason);
    }

    /** 同意协议成功 */
    @Override
    public void showAgreeSuccess() {
        view.hideWaitingDialog();
        // Unlike CleanerPresenter, agreement here shows the protocol dialog and broadcasts the
        // intent without reloading the cleaner info.
        view.showDialog("dialog_protocol");
        AppApplication.getAppContext().sendBroadcast(new Intent("com.xbed.action.AGREE_PROTOCOL_INFO"));
    }

    /** 保洁员信息失败 */
    @Override
    public void showCleanerInfoError(String msg) {
        view.hideWaitingDialog();
        view.showToastMessage(msg);
    }

    /** 同意协议请求失败 */
    @Override
    public void showAgreeNetworkError() {
        view.hideWaitingDialog();
        view.showConnectFail();
    }

    /** 抢单前需要购买保险 */
    @Override
    public void showInsuranceRequired() {
        view.hideWaitingDialog();
        // The grab did not go through and the view offers insurance. A later successful
        // buyInsurance triggers a new grab through showGrabOrder.
        view.showInsuranceDialog();
    }
}
