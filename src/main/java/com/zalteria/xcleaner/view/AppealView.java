package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.AppealItemInfo;
import com.zalteria.xcleaner.bean.NoticeItemInfo;

import java.util.List;

public interface AppealView extends BaseView {

    void showAppeals(List<AppealItemInfo> list);
    /**
     * Unlike the showNotices in CleanerOrderView and HotspotView, this one also takes a num.
     */
    void showNotices(List<NoticeItemInfo> list,int num);
    void onAppealRefresh();
    void onAppealLoadMore();
    void showAppealEmpty();
    void showAppealError(String error);
}
