/*
 * Callbacks for the not-yet-accepted screen: showing an auto-assign dialog for a response, opening
 * an order's room guide, listing notices, and showing an overtime dialog for a clean order id.
 */
package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.AutoAssignOrderResponse;
import com.zalteria.xcleaner.bean.NoticeResponse;

import java.util.List;

/**
 * Screen of a cleaner whose order is not yet accepted, driven by presenter.UnacceptPresenter.
 */
public interface UnacceptView {

    void showAutoAssignDialog(AutoAssignOrderResponse response);

    void openRoomGuide(String orderId);

    void showNotices(List<NoticeResponse> notices);

    void showOverTimeDialog(String cleanOrderId);
}
