/*
 * Order screen contract: a presenter pushes waiting and cancelled order lists with their counts
 * and amount, the cleaner's info, custom text, notices and tasks with a count. isAccepting and
 * isActivityFinishing return answers to the caller, unlike the other void callbacks. The rest
 * report active state, insurance dialog, count updates, a newly added task position and receiver
 * setup.
 */
package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.CleanerInfo;
import com.zalteria.xcleaner.bean.CleanerOrderItemInfo;
import com.zalteria.xcleaner.bean.CustomContent;
import com.zalteria.xcleaner.bean.NoticeItemInfo;
import com.zalteria.xcleaner.bean.TaskItemInfo;

import java.util.List;

public interface CleanerOrderView extends BaseView {

    /**
     * The last parameter is a double while the other counts and the amount are int, so
     * implementers receive it as a fractional value.
     */
    void onOrdersLoaded(List<CleanerOrderItemInfo> waitList,
                           List<CleanerOrderItemInfo> cancleList, int allNum,
                           int allAmount, int waitNum, double cancleNum);
    void onCleanerInfoLoaded(CleanerInfo info);
    /**显示自定义的文字**/
    void handleCustomContent(CustomContent content);
    void showNotices(List<NoticeItemInfo> list);
    void onTasksLoaded(List<TaskItemInfo> list, int num);
    /**
     * Both isAccepting and isActivityFinishing must be answered by every implementer.
     */
    boolean isAccepting();
    boolean isActivityFinishing();
    void onActiveStateChanged();
    void showInsuranceDialog();
    void onCountUpdated(int count);
    void onNewTaskAdded(int position);
    void initCloseReceiver();

}
