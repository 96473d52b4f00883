/*
 * Drives a HotspotView by mapping hotspot, notice, cleaner-info, protocol-agreement and
 * active-state responses and their failures to view calls. Every failure hook except
 * onGetHotspotFailed calls the base hook first, and the success handlers never do. No state is
 * kept besides the view.
 */
package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.BaseResponse;
import com.zalteria.xcleaner.bean.CleanerInfo;
import com.zalteria.xcleaner.bean.HotspotResponse;
import com.zalteria.xcleaner.bean.NoticeItemInfo;
import com.zalteria.xcleaner.bean.NoticeResponse;

import java.util.List;

public class HotspotCallback extends ResponseDispatcher {

    public interface HotspotView {

        void showActiveStateNetworkError();
        void showAgreeNetworkError();
        void showErrorMessage(String message);

        void showRetryView();

        void showNoticeList(List<NoticeItemInfo> noticeItemInfos);

        void showHotspots(HotspotResponse hotspotResponse);

        void showCleanerInfo(CleanerInfo cleanerInfo);

        void showNoticeNetworkError();

        void showWarning(String msg);

        void showSuccess();

        void showFailure(String msg);

        void showDone();

        void showToast(String msg);
    }

    private HotspotView view;

    public HotspotCallback(HotspotView view) {
        this.view = view;
    }

    @Override
    protected void onHandleProtocolFailed() {
        super.onHandleProtocolFailed();
        view.showAgreeNetworkError();
    }

    @Override
    protected void onGetHotspotFailed() {
        // A failed hotspot request shows the same retry view as an unusable hotspot response in
        // onHotspot.
        view.showRetryView();
    }

    @Override
    protected void onNoticeListFailed() {
        super.onNoticeListFailed();
        view.showNoticeNetworkError();
    }

    @Override
    protected void onCleanerInfoFailed(String message) {
        super.onCleanerInfoFailed(message);
        // A cleaner-info failure reaches the user only as a toast with the failure message.
        view.showToast(message);
    }

    @Override
    protected void onUpdateActiveStateFailed() {
        super.onUpdateActiveStateFailed();
        view.showActiveStateNetworkError();
    }

    @Override
    protected void onNotice(NoticeResponse noticeResponse) {
        // A refused notice request shows the server message. On success the notice data is handed
        // to the view as it is.
        if (!noticeResponse.getStatus()) {
            view.showErrorMessage(noticeResponse.getMsg());
        } else {
            view.showNoticeList(noticeResponse.getData());
        }
    }

    @Override
    protected void onAgreeResult(BaseResponse response) {
        if (!response.getStatus()) {
            view.showFailure(response.getMsg());
        } else {
            view.showDone();
        }
    }

    @Override
    protected void onCleanerInfo(CleanerInfo cleanerInfo) {
        view.showCleanerInfo(cleanerInfo);
    }

    @Override
    protected void onHotspot(HotspotResponse hotspotResponse) {
        // The retry view is shown for a false status, or for a true status with null data. Only a
        // true status with data reaches showHotspots, which receives the whole response rather
        // than just the data.
        if (!hotspotResponse.getStatus()) {
            view.showRetryView();
        } else {
            if (hotspotResponse.getData() != null) {
                view.showHotspots(hotspotResponse);
            } else {
                view.showRetryView();
            }
        }
    }

    @Override
    protected void onActiveStateResult(BaseResponse response) {
        // A refused active-state change shows the server message as a warning, unlike the
        // agreement result above, which uses showFailure.
        if (!response.getStatus()) {
            view.showWarning(response.getMsg());
        } else {
            view.showSuccess();
        }
    }
}
