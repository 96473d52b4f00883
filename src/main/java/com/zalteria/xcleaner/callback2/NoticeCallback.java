/*
 * Maps notice paging, appeal-item loading and appeal submission results onto a NoticeView. Server
 * refusals carry a message and go to the matching error method. Transport failures go to the
 * network-error methods, except notice paging, whose failure message is shown through
 * showNoticeError.
 */
package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.AppealContentResponse;
import com.zalteria.xcleaner.bean.AppealItemInfo;
import com.zalteria.xcleaner.bean.BaseResponse;
import com.zalteria.xcleaner.bean.NoticeItemInfo;
import com.zalteria.xcleaner.bean.NoticeListResponse;

import java.util.List;

public class NoticeCallback extends ResponseDispatcher {

    public interface NoticeView {

        void showAppealItems(List<AppealItemInfo> appealItemInfoList);

        void showNotices(List<NoticeItemInfo> noticeItemInfos, int pageCount);

        void showAppealListNetworkError();

        void showAppealError(String msg);

        void showSubmitSuccess();
        void showSubmitError(String msg);

        void showAppealNetworkError();
        void showNoticeError(String msg);
    }

    private NoticeView view;

    public NoticeCallback(NoticeView view) {
        this.view = view;
    }

    @Override
    protected void onNoticePageFailed(String msg) {
        super.onNoticeListFailed();
        // Paging failures and refused notice-list responses both end in showNoticeError.
        view.showNoticeError(msg);
    }

    @Override
    protected void onAppealListFailed() {
        super.onAppealListFailed();
        // A failed appeal list carries no message; the screen shows it as an empty list.
        view.showAppealListNetworkError();
    }

    @Override
    protected void onAppealFailed() {
        // An appeal submission that gets no response uses showAppealNetworkError. A refused
        // submission is handled in onAppealResult.
        view.showAppealNetworkError();
    }

    @Override
    protected void onAppealContent(AppealContentResponse response) {
        if (!response.getStatus()) {
            view.showAppealError(response.getMsg());
        } else {
            view.showAppealItems(response.getData());
        }
    }

    @Override
    protected void onAppealResult(BaseResponse submitAppealResponse) {
        if (!submitAppealResponse.getStatus()) {
            view.showSubmitError(submitAppealResponse.getMsg());
        } else {
            view.showSubmitSuccess();
        }
    }

    @Override
    protected void onNoticeList(NoticeListResponse noticeListResponse) {
        if (!noticeListResponse.getStatus()) {
            view.showNoticeError(noticeListResponse.getMsg());
        } else {
            // A true status must come with data, because getData() is dereferenced for both the
            // list and the page count.
            view.showNotices(noticeListResponse.getData().getList(),noticeListResponse.getData().getPageCount());
        }
    }
}
