package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.AppealItemInfo;
import com.zalteria.xcleaner.bean.NoticeItemInfo;

import java.util.List;

public interface AppealView extends BaseView {

    void showAppealList(List<AppealItemInfo> list);
    /**
     * Unlike showNotices in CleanerOrderView and HotspotView, this one also takes the page count.
     */
    void showNoticeList(List<NoticeItemInfo> list,int totalPageSize);
    void stopNoticeRefresh();
    void stopOrderRefresh();
    void onLoadFailed();
    void onRequestError(String error);
}
