package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.HistoryBillItemInfo;

import java.util.List;

public interface HistoryBillView extends BaseView {

    /**
     * consume and income are ints passed together with each page of bills, along with page and
     * total.
     */
    void showHistoryBills(int consume,int income,List<HistoryBillItemInfo> list,int page,int total);

    void showHistoryBillEmpty();

    void hideHistoryBillLoading();

    void onHistoryBillLoadMore();

    void onHistoryBillRefresh();

    void onHistoryBillRetry();
}
