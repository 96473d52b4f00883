/*
 * Fetches the cleaner's latest auto-assigned order and the forced-reading notices through one
 * ResponseDispatcher. An order awaiting confirmation opens the auto-assign dialog with an
 * AutoAssignOrderResponse built from it. A timed-out order whose isTip is 0 opens the overtime
 * dialog with its id. Unsuccessful or empty answers are ignored.
 */
package com.zalteria.xcleaner.presenter;

import com.zalteria.xcleaner.bean.AutoAssignOrderResponse;
import com.zalteria.xcleaner.bean.NoticeResponse;
import com.zalteria.xcleaner.bean.RecentCleanOrderInfo;
import com.zalteria.xcleaner.bean.RecentCleanOrderResponse;
import com.zalteria.xcleaner.callback2.ResponseDispatcher;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.view.UnacceptView;

import java.util.Collections;

/**
 * 待接单: the latest auto-assigned order (accept or timed out) and the forced-reading notice.
 */
public class UnacceptPresenter {

    private UnacceptView view;

    private ResponseDispatcher model = new ResponseDispatcher() {
        @Override
        protected void onRecentCleanOrder(RecentCleanOrderResponse response) {
            // A false status or missing data returns without touching the view, so failures show
            // nothing here.
            if (!response.getStatus() || response.getData() == null) {
                return;
            }
            // Status 0 opens the accept dialog, and status 3 opens the overtime dialog only when
            // isTip is 0; any other status does nothing.
            RecentCleanOrderInfo info = response.getData();
            // 0 待确认, 3 超时未确认
            if (info.getOrderStatus() == 0) {
                view.showAutoAssignDialog(toAutoAssignOrder(info));
            } else if (info.getOrderStatus() == 3 && info.getIsTip() == 0) {
                view.showOverTimeDialog(String.valueOf(info.getId()));
            }
        }

        @Override
        protected void onNotice(NoticeResponse response) {
            if (response.getStatus() && response.getData() != null && !response.getData().isEmpty()) {
                // The whole response is wrapped as a one-element list, not its data items, so the
                // view gets the notices inside it.
                view.showNotices(Collections.singletonList(response));
            }
        }
    };

    public UnacceptPresenter(UnacceptView unacceptView) {
        view = unacceptView;
    }

    /**
     * @param showLoading unused by this screen, which shows no waiting dialog
     */
    public void refresh(boolean showLoading) {
        CleanerApi.getLastRecommend(49, AppApplication.getInstance().getCachedPhoneNum(), model);
    }

    /** 强制阅读公告 (类型 3) */
    public void refreshState() {
        CleanerApi.listCleanerNotices(35, AppApplication.getInstance().getCachedPhoneNum(), 3, model);
    }

    private AutoAssignOrderResponse toAutoAssignOrder(RecentCleanOrderInfo info) {
        AutoAssignOrderResponse order = new AutoAssignOrderResponse();
        order.setId(info.getId());
        order.setBaseMoney(info.getBaseMoney());
        order.setCleanTypeName(info.getCleanTypeName());
        // The account comes from the cached phone number, not from the order info.
        order.setCleanerAccount(AppApplication.getInstance().getCachedPhoneNum());
        order.setDistance(info.getDistance());
        order.setIsTip(info.getIsTip());
        order.setOrderStatus(info.getOrderStatus());
        order.setPrice(info.getPrice());
        order.setTotalReward(info.getTotalReward());
        return order;
    }
}
