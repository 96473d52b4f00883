package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.OrderRecordItemInfo;

import java.util.List;

public interface OrderRecordView extends BaseView {

    void unregisterLocationCallback();
    /**
     * totalCount and avgPrice arrive as strings, while page and total are ints.
     */
    void showOrderRecords(List<OrderRecordItemInfo> list,String totalCount,String avgPrice,int page,int total);
    void bindLocationService();
    void initCloseReceiver();
    void exitOnDoubleBack();
    void reloadRecords();
}
