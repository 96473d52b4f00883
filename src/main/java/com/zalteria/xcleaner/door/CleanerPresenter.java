/*
 * Backs the notice screen. It loads the cleaner's info and notices, records agreement to the
 * protocol, and switches the cleaner online or offline, all keyed by the cached phone number.
 * Replies come back through the HotspotCallback model. requestedActiveState is the only state kept
 * between a request and its reply: when a switch to online succeeds, the presenter also requests
 * hotspots. Agreeing to the protocol broadcasts an app-wide intent and reloads the cleaner info.
 */
package com.zalteria.xcleaner.door;

import android.content.Intent;

import com.zalteria.xcleaner.bean.CleanerInfo;
import com.zalteria.xcleaner.bean.HotspotResponse;
import com.zalteria.xcleaner.bean.NoticeItemInfo;
import com.zalteria.xcleaner.callback2.HotspotCallback;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.view.HotspotView;

import java.util.List;

/**
 * 公告页: cleaner info, notices, protocol agreement and online/offline.
 */
public class CleanerPresenter implements HotspotCallback.HotspotView {

    private HotspotView view;
    private HotspotCallback model;
    /** The state asked of the last online/offline request. */
    private int requestedActiveState;

    public CleanerPresenter(HotspotView hotspotView) {
        view = hotspotView;
        model = new HotspotCallback(this);
    }

    private String getAccount() {
        return AppApplication.getInstance().getCachedPhoneNum();
    }

    /** 保洁员信息 */
    public void requestCleanerInfo() {
        CleanerApi.getCleanerInfo(52, getAccount(), model);
    }

    /**
     * 公告列表
     *
     * @param pulling 由下拉刷新触发时为 true, 不再显示等待框
     */
    public void requestNotices(boolean pulling) {
        // Notice replies stop the list refresh in both cases. A request not triggered by pulling
        // also adds the waiting dialog.
        if (!pulling) {
            view.showWaitingDialog();
        }
        CleanerApi.listCleanerNotices(35, getAccount(), 0, model);
    }

    /** 同意协议 */
    public void submitAgreement(int isAgree) {
        view.showWaitingDialog();
        CleanerApi.updateCleanerAgree(53, getAccount(), isAgree, model);
    }

    /** 上线 1 / 下线 0 */
    public void updateActiveState(int activeState) {
        // The state is stored before the request so that showSuccess, which receives no state, can
        // tell an online switch from an offline one. A later request overwrites it.
        requestedActiveState = activeState;
        view.showWaitingDialog();
        CleanerApi.updateCleanerActiveState(38, getAccount(), activeState, model);
    }

    /** 上下线请求失败 */
    @Override
    public void showActiveStateNetworkError() {
        view.hideWaitingDialog();
        view.showConnectFail();
    }

    /** 同意协议请求失败 */
    @Override
    public void showAgreeNetworkError() {
        view.hideWaitingDialog();
        view.showConnectFail();
    }

    @Override
    public void showErrorMessage(String message) {
        view.hideWaitingDialog();
        view.stopListRefresh();
        view.showToastMessage(message);
    }

    @Override
    public void showRetryView() {
        // Hotspot failure has no dialog to hide, because findHotspot is sent from showSuccess
        // after the dialog is already gone.
        view.onHotspotFailed();
    }

    @Override
    public void showNoticeList(List<NoticeItemInfo> noticeItemInfos) {
        view.stopListRefresh();
        view.showNotices(noticeItemInfos);
    }

    @Override
    public void showHotspots(HotspotResponse hotspotResponse) {
        view.onHotspotLoaded(hotspotResponse);
    }

    @Override
    public void showCleanerInfo(CleanerInfo cleanerInfo) {
        view.onCleanerInfoLoaded(cleanerInfo);
    }

    /** 公告请求失败 */
    @Override
    public void showNoticeNetworkError() {
        view.hideWaitingDialog();
        // A notice network error shows no message; it only clears the dialog and the refresh
        // indicator.
        view.stopListRefresh();
    }

    @Override
    public void showWarning(String msg) {
        view.hideWaitingDialog();
        view.showToastMessage(msg);
    }

    /** 上下线成功: once online, the hotspots to wait at are offered (#65) */
    @Override
    public void showSuccess() {
        view.hideWaitingDialog();
        view.toggleActiveState();
        // Example: updateActiveState(1) then success toggles the view and sends findHotspot, whose
        // result reaches onHotspotLoaded. updateActiveState(0) then success only toggles.
        if (requestedActiveState == 1) {
            CleanerApi.findHotspot(65, model);
        }
    }

    @Override
    public void showFailure(String msg) {
        view.hideWaitingDialog();
        view.showToastMessage(msg);
    }

    /** 已同意协议 */
    @Override
    public void showDone() {
        view.hideWaitingDialog();
        // The broadcast goes out through the application context so receivers anywhere in the app
        // hear of the agreement. The cleaner info is then fetched again, and its reply arrives in
        // showCleanerInfo.
        AppApplication.getAppContext().sendBroadcast(new Intent("com.xbed.action.AGREE_PROTOCOL_INFO"));
        requestCleanerInfo();
    }

    @Override
    public void showToast(String msg) {
        view.showToastMessage(msg);
    }
}
