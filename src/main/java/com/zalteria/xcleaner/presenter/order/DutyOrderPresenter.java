/*
 * Runs the actions on one duty order: loading detail, starting, checking whether it can finish,
 * confirming completion, and appealing. All of them post a request whose replies go to
 * BasePresenter. Only the detail load keeps a single request and shows loading first. The other
 * actions build a new request per call and show no indicator, leaving the view to react to each
 * result.
 */
package com.zalteria.xcleaner.presenter.order;

import com.zalteria.xcleaner.http.request.AppealRequest;
import com.zalteria.xcleaner.http.request.CanFinishRequest;
import com.zalteria.xcleaner.http.request.EndServiceRequest;
import com.zalteria.xcleaner.http.request.OrderDetailRequest;
import com.zalteria.xcleaner.http.request.StartServiceRequest;
import com.zalteria.xcleaner.presenter.base.BasePresenter;
import com.zalteria.xcleaner.view.base.BaseView;

public class DutyOrderPresenter extends BasePresenter {
    /**
     * Created once and reused. Each loadDetail overwrites its order id before posting.
     */
    private OrderDetailRequest task;

    public DutyOrderPresenter(BaseView view) {
        super(view);
        task = new OrderDetailRequest();
        task.setCallback(this);
    }

    /**
     * Completion uses the end-service request, while endDuty below only asks whether the order can
     * finish; a caller normally runs endDuty first.
     */
    public void confirmDutyComplete(String dutyOrderId) {
        EndServiceRequest request = new EndServiceRequest();
        request.setCallback(this);
        request.setDutyOrderId(dutyOrderId);
        request.post();
    }

    public void endDuty(String dutyOrderId) {
        CanFinishRequest request = new CanFinishRequest();
        request.setCallback(this);
        request.setDutyOrderId(dutyOrderId);
        request.post();
    }

    public void startDuty(String dutyOrderId) {
        StartServiceRequest request = new StartServiceRequest();
        request.setCallback(this);
        request.setDutyOrderId(dutyOrderId);
        request.post();
    }

    public void loadDetail(String dutyOrderId) {
        // The indicator is hidden by BasePresenter.onFinish when the request ends.
        view.showLoading();
        task.setDutyOrderId(dutyOrderId);
        task.post();
    }

    public void submitAppeal(String orderId, String result) {
        // The text goes in as the appeal content and the order id as the order number.
        AppealRequest request = new AppealRequest();
        request.setAppealContent(result);
        request.setDutyOrderNo(orderId);
        request.setCallback(this);
        request.post();
    }

}
