/*
 * Serves the message centre. Appeal lists are loaded by sort key, and the last key is kept in
 * orderBy, so reloadNotices and a successful follow-up submission reload the same ordering.
 * Notices come in pages of PAGE_SIZE. Callbacks close the waiting dialog and stop the matching
 * refresh indicator, the order refresh for appeals and the notice refresh for notices, before
 * updating the view.
 */
package com.zalteria.xcleaner.door;

import com.zalteria.xcleaner.bean.AppealItemInfo;
import com.zalteria.xcleaner.bean.NoticeItemInfo;
import com.zalteria.xcleaner.callback2.NoticeCallback;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.view.AppealView;

import java.util.List;

/**
 * 消息中心: appeals with their answers (and follow-ups), and the paged notice list.
 */
public class NoticePresenter implements NoticeCallback.NoticeView {

    private static final int PAGE_SIZE = 20;

    private AppealView view;
    private NoticeCallback model;
    /**
     * Null until the first requestNotices call; a reloadNotices before that passes null as the
     * sort key.
     */
    private String orderBy;

    public NoticePresenter(AppealView appealView) {
        view = appealView;
        model = new NoticeCallback(this);
    }

    /**
     * Every request here uses the phone number cached at login as the account.
     */
    private String getAccount() {
        return AppApplication.getInstance().getCachedPhoneNum();
    }

    /**
     * @param orderBy orderByAppealDate, orderByAnswerDate, orderByCleanOrderNo 或 orderByNotAnswerDate
     */
    public void requestNotices(String orderBy) {
        this.orderBy = orderBy;
        CleanerApi.getAppealList(51, getAccount(), orderBy, model);
    }

    /** 按上次的排序重新加载申诉 */
    public void reloadNotices() {
        requestNotices(orderBy);
    }

    /**
     * @param pulling 由下拉或上拉触发时为 true, 不再显示等待框
     */
    public void requestNoticePage(boolean pulling, int page) {
        // A pull-driven load relies on the view's refresh indicator, so only explicit loads open
        // the dialog; showNotices and showNoticeError close it in either case.
        if (!pulling) {
            view.showWaitingDialog();
        }
        CleanerApi.listNoticePage(82, getAccount(), 0, page, PAGE_SIZE, model);
    }

    /** 追加申诉, 清洁单号与值班单号只有一个不为空 */
    public void submitNoticeReply(String content, String cleanOrderNo, String dutyOrderNo) {
        view.showWaitingDialog();
        // The account goes third and dutyOrderNo last, after the model, matching the argument
        // order CleanerApi takes.
        CleanerApi.submitCleanerAppeal(50, cleanOrderNo, getAccount(), content, model, dutyOrderNo);
    }

    @Override
    public void showAppealItems(List<AppealItemInfo> appealItemInfoList) {
        view.hideWaitingDialog();
        view.stopOrderRefresh();
        view.showAppealList(appealItemInfoList);
    }

    @Override
    public void showNotices(List<NoticeItemInfo> noticeItemInfos, int pageCount) {
        view.hideWaitingDialog();
        view.stopNoticeRefresh();
        view.showNoticeList(noticeItemInfos, pageCount);
    }

    /** 申诉列表请求失败 */
    @Override
    public void showAppealListNetworkError() {
        view.hideWaitingDialog();
        view.stopOrderRefresh();
        // A network failure passes null to showAppealList instead of showing a message.
        view.showAppealList(null);
    }

    @Override
    public void showAppealError(String msg) {
        view.hideWaitingDialog();
        view.stopOrderRefresh();
        view.showToastMessage(msg);
    }

    @Override
    public void showSubmitSuccess() {
        view.hideWaitingDialog();
        // Once a follow-up is accepted, the appeal list is fetched again with the saved sort key,
        // so the new entry appears.
        reloadNotices();
    }

    @Override
    public void showSubmitError(String msg) {
        view.hideWaitingDialog();
        view.showToastMessage(msg);
    }

    /** 追加申诉请求失败 */
    @Override
    public void showAppealNetworkError() {
        view.hideWaitingDialog();
        view.showConnectFail();
    }

    @Override
    public void showNoticeError(String msg) {
        view.hideWaitingDialog();
        view.stopNoticeRefresh();
        // onRequestError comes before the toast, so the view can react to the failed page as well
        // as show the text.
        view.onRequestError(msg);
        view.showToastMessage(msg);
    }
}
