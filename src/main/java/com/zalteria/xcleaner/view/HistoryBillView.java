package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.HistoryBillItemInfo;

import java.util.List;

public interface HistoryBillView extends BaseView {

    /**
     * Each page of bills comes with the current and total page and the two sums as ints.
     */
    void showBills(int currentPage,int totalPage,List<HistoryBillItemInfo> list,int bill,int account);

    void hideStateViews();

    void showLoadFailed();

    void showNoRecord();

    void finishRefresh();

    void refreshBills();
}
