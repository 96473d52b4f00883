/*
 * Drives the duty order list screen: loading on-duty orders, loading tasks, grabbing an order and
 * buying insurance for one. The three list and grab requests are built once and reused, and
 * insurance builds a new request per call. All replies go to BasePresenter, so results and errors
 * reach the view's shared handlers.
 */
package com.zalteria.xcleaner.presenter.order;

import com.zalteria.xcleaner.http.request.BuyInsuranceRequest;
import com.zalteria.xcleaner.http.request.GrabOrderRequest;
import com.zalteria.xcleaner.http.request.OnDutyOrderListRequest;
import com.zalteria.xcleaner.http.request.TaskListRequest;
import com.zalteria.xcleaner.presenter.base.BasePresenter;
import com.zalteria.xcleaner.view.base.BaseView;

public class OrderListPresenter extends BasePresenter {
    private OnDutyOrderListRequest taskOne;
    private GrabOrderRequest taskTwo;
    private TaskListRequest taskThree;

    public OrderListPresenter(BaseView view) {
        super(view);
        taskOne = new OnDutyOrderListRequest();
        taskOne.setCallback(this);

        taskTwo = new GrabOrderRequest();
        taskTwo.setCallback(this);

        taskThree = new TaskListRequest();
        taskThree.setCallback(this);
    }

    public void loadDutyOrders() {
        taskOne.post();
    }

    /**
     * The reused request's order id is overwritten on every call, so a second grab sent before the
     * first finishes changes that shared field.
     */
    public void grabDutyOrder(String orderId) {
        taskTwo.setDutyOrderId(orderId);
        taskTwo.post();
    }

    public void loadDutyTasks() {
        taskThree.post();
    }

    /**
     * The date-time string is passed through unchanged as the insurance date for the given order.
     */
    public void buyInsurance(String orderId, String dateTime) {
        BuyInsuranceRequest request = new BuyInsuranceRequest();
        request.setCallback(this);
        request.setDutyOrderId(orderId);
        request.setInsuranceDate(dateTime);
        request.post();
    }
}
