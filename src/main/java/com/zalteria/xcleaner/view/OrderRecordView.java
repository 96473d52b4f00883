/*
 * Paged order record list contract: each page comes with total count and average price as strings
 * plus page numbers; other callbacks cover failure, no records, refresh end and reload.
 */
package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.OrderRecordItemInfo;

import java.util.List;

public interface OrderRecordView extends BaseView {

    void hideStateViews();
    void showOrderRecords(List<OrderRecordItemInfo> list,String totalCount,String avgPrice,int page,int total);
    void showLoadFailed();
    void showNoRecord();
    void finishRefresh();
    void reloadRecords();
}
