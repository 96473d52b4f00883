package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.BaseResponse;
import com.zalteria.xcleaner.bean.CleanOrderListResponse;
import com.zalteria.xcleaner.bean.CleanerInfo;
import com.zalteria.xcleaner.bean.CleanerOrderItemInfo;
import com.zalteria.xcleaner.bean.CustomContent;
import com.zalteria.xcleaner.bean.GrabOrderResponse;
import com.zalteria.xcleaner.bean.NoticeItemInfo;
import com.zalteria.xcleaner.bean.NoticeResponse;
import com.zalteria.xcleaner.bean.ServiceNumResponse;
import com.zalteria.xcleaner.bean.TaskItemInfo;
import com.zalteria.xcleaner.bean.TaskListResponse;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.AppApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页的Presenter类
 *
 * @PackageName com.zalteria.xcleaner.callback2
 * @ClassName HomePresenter
 */
public class HomePresenter extends ResponseDispatcher {

    private static final String TAG = HomePresenter.class.getSimpleName();

    private HomeView view;

    public HomePresenter(HomeView view) {
        this.view = view;
    }

    @Override
    protected void onHandleProtocolFailed() {
        super.onHandleProtocolFailed();
        // A protocol failure is shown as the empty order list.
        view.showEmptyState();
    }

    @Override
    protected void onGetTaskListFailed() {
        super.onGetTaskListFailed();
        // There is no server message here, so the fixed connect_fail string is shown.
        view.showTaskError(AppApplication.getInstance().getString(R.string.connect_fail));
    }

    @Override
    protected void onGetExpireOrderCountFailed() {
        super.onGetExpireOrderCountFailed();
    }

    @Override
    protected void onCleanOrderList(CleanOrderListResponse cleanOrderListResponse) {
        // All four checks must pass before get(0). A false status, null data, or a null or empty
        // counts list all go to showOrderError. Only the first counts entry is used.
        if (cleanOrderListResponse.getStatus() && cleanOrderListResponse.getData() != null && cleanOrderListResponse.getData().getAppCleanerOrderCounts() != null && !cleanOrderListResponse.getData().getAppCleanerOrderCounts().isEmpty()) {
            List<CleanerOrderItemInfo> grabItemInfos = new ArrayList<>();
            List<CleanerOrderItemInfo> dirtyInfos = new ArrayList<>();
            // 按是否已抢单拆分第一组订单
            List<CleanerOrderItemInfo> allCleanerInfo = cleanOrderListResponse.getData().getAppCleanerOrderCounts().get(0).getAppCleanerOrderList();
            for (CleanerOrderItemInfo cleanerOrderItemInfo : allCleanerInfo) {
                // Only grab equal to 1 counts as grabbed. Any other value goes to the other list.
                if (cleanerOrderItemInfo.getGrab() == 1) {
                    grabItemInfos.add(cleanerOrderItemInfo);
                } else {
                    dirtyInfos.add(cleanerOrderItemInfo);
                }
            }
            // The view gets the grabbed subset first, then the full list, then the first entry's
            // task count and the day's money, order count and average score.
            view.showOrderCounts(grabItemInfos, allCleanerInfo, cleanOrderListResponse.getData().getAppCleanerOrderCounts().get(0).getTaskNum(), cleanOrderListResponse.getData().getTodayMoney(), cleanOrderListResponse.getData().getTodayOrders(), cleanOrderListResponse.getData().getEvaluateAverageScore());
        } else {
            view.showOrderError(cleanOrderListResponse.getMsg());
        }
    }

    @Override
    protected void onCleanerInfo(CleanerInfo cleanerInfo) {
        view.showCleanerInfo(cleanerInfo);
    }

    @Override
    protected void onGrabOrder(GrabOrderResponse grabOrderResponse) {
        // A null response makes no view call, so whatever the view shows stays as it was.
        if (grabOrderResponse != null) {
            if (!grabOrderResponse.getStatus()) {
                // Code "0003" wins over any data and asks the user to log in again.
                if ("0003".equals(grabOrderResponse.getCode())) {
                    view.showRelogin();
                } else if (grabOrderResponse.getData() != null) {
                    view.showCustomContent(grabOrderResponse.getData());
                } else {
                    view.showServiceError(grabOrderResponse.getMsg());
                }
            } else {
                // 缺省优先级为-1，罚时为空字符串
                int priority = grabOrderResponse.getData() != null && grabOrderResponse.getData().getPriority() != null ? grabOrderResponse.getData().getPriority() : -1;
                String fineTime = grabOrderResponse.getData() != null && grabOrderResponse.getData().getFineTime() != null ? grabOrderResponse.getData().getFineTime() : "";
                // The view always gets a non-null fine time. A priority of -1 means none was
                // returned.
                view.showGrabOrder(priority, fineTime);
            }
        }
    }

    @Override
    protected void onNotice(NoticeResponse noticeResponse) {
        // Only the status is checked, so a true status with null data reaches showNotices.
        if (!noticeResponse.getStatus()) {
            view.showNoticeError(noticeResponse.getMsg());
        } else {
            view.showNotices(noticeResponse.getData());
        }
    }

    @Override
    protected void onServiceNum(ServiceNumResponse serviceNumResponse) {
        if (serviceNumResponse.getStatus() && serviceNumResponse.getData() != null) {
            view.showServiceNum(serviceNumResponse.getData().getServiceNum());
        } else {
            // 失败时按获取失败处理，不显示
            super.onGetExpireOrderCountFailed();
        }
    }

    @Override
    protected void onTaskList(TaskListResponse taskListResponse) {
        // Both status and data are required. Otherwise the server message, which may be null, is
        // shown as a task error.
        if (taskListResponse.getStatus() && taskListResponse.getData() != null) {
            view.showTaskList(taskListResponse.getData().getList(), taskListResponse.getData().getServiceNum());
        } else {
            view.showTaskError(taskListResponse.getMsg());
        }

    }

    @Override
    protected void onGetCleanOrderFailed() {
        super.onGetCleanOrderFailed();
        // A failed clean order fetch only hides loading and shows no error text.
        view.hideLoading();
    }

    @Override
    protected void onGrabOrderFailed() {
        super.onGrabOrderFailed();
        view.showLoading();
    }

    @Override
    protected void onActiveStateResult(BaseResponse baseResponse) {
        // Only the status picks commit error or commit success; the data is not read.
        if (!baseResponse.getStatus()) {
            view.showCommitError(baseResponse.getMsg());
        } else {
            view.showCommitSuccess();
        }
    }

    @Override
    protected void onAgreeResult(BaseResponse baseResponse) {
        // Only the status decides here: a failure goes to the refresh error and a success to close
        // success.
        if (!baseResponse.getStatus()) {
            view.showRefreshError(baseResponse.getMsg());
        } else {
            view.showCloseSuccess();
        }
    }

    @Override
    protected void onNoticeListFailed() {
        super.onNoticeListFailed();
        // A failed notice list triggers a content refresh, not an error.
        view.refreshContent();
    }

    @Override
    protected void onUpdateActiveStateFailed() {
        super.onUpdateActiveStateFailed();
        view.showRefreshed();
    }

    @Override
    protected void onCleanerInfoFailed(String msg) {
        super.onCleanerInfoFailed(msg);
        // The base handler sees the message first, then it is shown through showCloseError.
        view.showCloseError(msg);
    }

    /**
     * 主页视图
     *
     * @ClassName HomePresenter#HomeView
     */
    public interface HomeView {

        // 显示获取订单出错的信息
        void showOrderError(String reason);

        // 获取清洁工的信息
        void showCleanerInfo(CleanerInfo cleanerInfo);

        // 获取自定义出错内容
        void showCustomContent(CustomContent content);

        // 获取抢单之后的结果
        void showGrabOrder(int priority, String fineTime);

        // 显示出错的信息
        void showNoticeError(String reason);

        // 显示已抢订单、全部订单、任务数、今日收入、今日订单数和平均评分
        void showOrderCounts(List<CleanerOrderItemInfo> itemInfos,
                             List<CleanerOrderItemInfo> grabedItemInfos, int itemCount, int monthKindle, int orderCount, double monthScore);

        // 展示公告列表
        void showNotices(List<NoticeItemInfo> notices);

        // 展示任务列表
        void showTaskList(List<TaskItemInfo> taskItemInfos, int severNum);

        // 显示加载
        void showLoading();

        // 显示服务数量
        void showServiceNum(int severNum);

        // 显示服务器错误
        void showServiceError(String reason);

        // 显示任务错误
        void showTaskError(String reason);

        // 完成加载
        void hideLoading();

        // 刷新某一个项的状态
        void refreshContent();

        // 提交错误
        void showCommitError(String reason);

        // 提交成功
        void showCommitSuccess();

        // 刷新恢复了
        void showRefreshed();

        // 刷新错误
        void showRefreshError(String reason);

        // 关闭成功
        void showCloseSuccess();

        // 关闭的错误信息
        void showCloseError(String msg);

        // 显示订单列表为空的界面
        void showEmptyState();

        // 授权过期的时候让用户重新登录
        void showRelogin();

    }
}
