package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.CleanerInfo;
import com.zalteria.xcleaner.bean.CleanerOrderItemInfo;
import com.zalteria.xcleaner.bean.CustomContent;
import com.zalteria.xcleaner.bean.NoticeItemInfo;
import com.zalteria.xcleaner.bean.TaskItemInfo;

import java.util.List;

public interface CleanerOrderView extends BaseView {

    /**
     * cancleNum is a double while the other counts are int. The wait and cancel lists arrive in
     * one call.
     */
    void showCleanerOrders(List<CleanerOrderItemInfo> waitList,
                           List<CleanerOrderItemInfo> cancleList, int allNum,
                           int allAmount, int waitNum, double cancleNum);
    void showCleanerInfo(CleanerInfo info);
    /**显示自定义的文字**/
    void showCustomContent(CustomContent content);
    void showNotices(List<NoticeItemInfo> list);
    void showTasks(List<TaskItemInfo> list, int num);
    /**
     * Both canLoadMore and hasMore must be answered by every implementer.
     */
    boolean canLoadMore();
    boolean hasMore();
    void stopRefresh();
    void onLoadComplete();
    void onTabSelected(int position);
    void onPageChanged(int position);
    void onRefreshCleanerInfo();

}
