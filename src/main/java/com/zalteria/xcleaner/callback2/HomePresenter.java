/*
 * Drives the home screen by turning ResponseDispatcher callbacks into HomeView calls, covering
 * orders, grabbing, notices, tasks, cleaner info, service count, online state and agreement.
 * Result handlers check status, and in some cases data, then pass either payload fields or the
 * server message on. Every failure override here calls the base handler first; most then call a
 * matching network error hook. The order summary uses only the first entry of the order counts
 * list.
 */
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
        // A failed agreement request is reported as a network error.
        view.showAgreeNetworkError();
    }

    /**
     * A failed task list request reuses showTaskError with the connect_fail string read from the
     * application instance, so the view cannot tell it apart from a server task error.
     */
    @Override
    protected void onGetTaskListFailed() {
        super.onGetTaskListFailed();
        view.showTaskError(AppApplication.getInstance().getString(R.string.connect_fail));
    }

    /**
     * Only the base handler runs; the view is not told about this failure.
     */
    @Override
    protected void onGetExpireOrderCountFailed() {
        super.onGetExpireOrderCountFailed();
    }

    @Override
    protected void onCleanOrderList(CleanOrderListResponse cleanOrderListResponse) {
        // All four checks must pass: a true status, data, a non-null order counts list and at
        // least one entry in that list. Any miss, including an empty list, goes to showOrderError
        // with the server message.
        if (cleanOrderListResponse.getStatus() && cleanOrderListResponse.getData() != null && cleanOrderListResponse.getData().getAppCleanerOrderCounts() != null && !cleanOrderListResponse.getData().getAppCleanerOrderCounts().isEmpty()) {
            List<CleanerOrderItemInfo> grabItemInfos = new ArrayList<>();
            List<CleanerOrderItemInfo> ungrabbableInfos = new ArrayList<>();
            // 按是否已抢单拆分第一组订单
            List<CleanerOrderItemInfo> allCleanerInfo = cleanOrderListResponse.getData().getAppCleanerOrderCounts().get(0).getAppCleanerOrderList();
            // Splits the first group by grab flag: only getGrab() equal to 1 counts as grabbed,
            // and 0 or any other value goes to the second list.
            for (CleanerOrderItemInfo cleanerOrderItemInfo : allCleanerInfo) {
                if (cleanerOrderItemInfo.getGrab() == 1) {
                    grabItemInfos.add(cleanerOrderItemInfo);
                } else {
                    ungrabbableInfos.add(cleanerOrderItemInfo);
                }
            }
            // The view receives the grabbed subset first and the whole first-group list second.
            // These are followed by that group's task number, then today's money, today's order
            // count and the average score from the top-level data.
            view.showOrderCounts(grabItemInfos, allCleanerInfo, cleanOrderListResponse.getData().getAppCleanerOrderCounts().get(0).getTaskNum(), cleanOrderListResponse.getData().getTodayMoney(), cleanOrderListResponse.getData().getTodayOrders(), cleanOrderListResponse.getData().getEvaluateAverageScore());
        } else {
            view.showOrderError(cleanOrderListResponse.getMsg());
        }
    }

    @Override
    protected void onCleanerInfo(CleanerInfo cleanerInfo) {
        // The cleaner info is forwarded as given, with no status or null check.
        view.showCleanerInfo(cleanerInfo);
    }

    @Override
    protected void onGrabOrder(GrabOrderResponse grabOrderResponse) {
        // A null response is ignored, and no view call is made.
        if (grabOrderResponse != null) {
            if (!grabOrderResponse.getStatus()) {
                // Code "0003" wins over any data and asks the user to buy insurance first.
                if ("0003".equals(grabOrderResponse.getCode())) {
                    view.showInsuranceRequired();
                } else if (grabOrderResponse.getData() != null) {
                    view.showCustomContent(grabOrderResponse.getData());
                } else {
                    view.showServiceError(grabOrderResponse.getMsg());
                }
            } else {
                // 缺省优先级为-1，罚时为空字符串
                int priority = grabOrderResponse.getData() != null && grabOrderResponse.getData().getPriority() != null ? grabOrderResponse.getData().getPriority() : -1;
                String fineTime = grabOrderResponse.getData() != null && grabOrderResponse.getData().getFineTime() != null ? grabOrderResponse.getData().getFineTime() : "";
                // For example, data with a null priority and fine time "10" yields
                // showGrabOrder(-1, "10"), and null data yields showGrabOrder(-1, "").
                view.showGrabOrder(priority, fineTime);
            }
        }
    }

    @Override
    protected void onNotice(NoticeResponse noticeResponse) {
        // A true status passes the notice data on without a null check.
        if (!noticeResponse.getStatus()) {
            view.showNoticeError(noticeResponse.getMsg());
        } else {
            view.showNotices(noticeResponse.getData());
        }
    }

    @Override
    protected void onServiceNum(ServiceNumResponse serviceNumResponse) {
        // On failure, the super call reaches the base expire-count handler directly and bypasses
        // the override above; that override only calls the same base handler, so the result is the
        // same.
        if (serviceNumResponse.getStatus() && serviceNumResponse.getData() != null) {
            view.showServiceNum(serviceNumResponse.getData().getServiceNum());
        } else {
            // 失败时按获取失败处理，不显示
            super.onGetExpireOrderCountFailed();
        }
    }

    @Override
    protected void onTaskList(TaskListResponse taskListResponse) {
        // The task list and the service number both come from one payload; a true status without
        // data shows the server message through showTaskError.
        if (taskListResponse.getStatus() && taskListResponse.getData() != null) {
            view.showTaskList(taskListResponse.getData().getList(), taskListResponse.getData().getServiceNum());
        } else {
            view.showTaskError(taskListResponse.getMsg());
        }

    }

    @Override
    protected void onGetCleanOrderFailed() {
        super.onGetCleanOrderFailed();
        // A failed clean order fetch carries no error text.
        view.showOrderListNetworkError();
    }

    /**
     * Grab failures carry no message, so only the grab network error hook is called.
     */
    @Override
    protected void onGrabOrderFailed() {
        super.onGrabOrderFailed();
        view.showGrabNetworkError();
    }

    @Override
    protected void onActiveStateResult(BaseResponse baseResponse) {
        // Only the status picks active state error or success; the data is not read.
        if (!baseResponse.getStatus()) {
            view.showActiveStateError(baseResponse.getMsg());
        } else {
            view.showActiveStateSuccess();
        }
    }

    @Override
    protected void onAgreeResult(BaseResponse baseResponse) {
        // Only the status decides here: a failure goes to the agree error and a success to agree
        // success.
        if (!baseResponse.getStatus()) {
            view.showAgreeError(baseResponse.getMsg());
        } else {
            view.showAgreeSuccess();
        }
    }

    @Override
    protected void onNoticeListFailed() {
        super.onNoticeListFailed();
        // A failed notice list carries no error text.
        view.showNoticeNetworkError();
    }

    /**
     * The online state change has its own network error hook, separate from showActiveStateError,
     * which is used when the server rejects the change.
     */
    @Override
    protected void onUpdateActiveStateFailed() {
        super.onUpdateActiveStateFailed();
        view.showActiveStateNetworkError();
    }

    @Override
    protected void onCleanerInfoFailed(String msg) {
        super.onCleanerInfoFailed(msg);
        // The base handler sees the message first, then it is shown through showCleanerInfoError.
        view.showCleanerInfoError(msg);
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
                             List<CleanerOrderItemInfo> grabedItemInfos, int itemCount, int todayMoney, int orderCount, double monthScore);

        // 展示公告列表
        void showNotices(List<NoticeItemInfo> notices);

        // 展示任务列表
        void showTaskList(List<TaskItemInfo> taskItemInfos, int serviceNum);

        // 抢单或购买保险请求失败
        void showGrabNetworkError();

        // 显示服务数量
        void showServiceNum(int serviceNum);

        // 显示服务器错误
        void showServiceError(String reason);

        // 显示任务错误
        void showTaskError(String reason);

        // 订单列表请求失败
        void showOrderListNetworkError();

        // 公告请求失败
        void showNoticeNetworkError();

        // 上下线失败
        void showActiveStateError(String reason);

        // 上下线成功
        void showActiveStateSuccess();

        // 上下线请求失败
        void showActiveStateNetworkError();

        // 同意协议失败
        void showAgreeError(String reason);

        // 同意协议成功
        void showAgreeSuccess();

        // 保洁员信息获取失败
        void showCleanerInfoError(String msg);

        // 同意协议请求失败
        void showAgreeNetworkError();

        // 抢单前需要购买保险
        void showInsuranceRequired();

    }
}
