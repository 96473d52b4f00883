/*
 * Shows one order record's detail, or an error text.
 */
package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.OrderRecordDetailInfo;

public interface OrderRecordDetailView extends BaseView {
    void showOrderDetail(OrderRecordDetailInfo info);
    void showError(String error);
}
