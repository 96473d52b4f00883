package com.zalteria.xcleaner.door;

import com.zalteria.xcleaner.request.app.OrderRecordRequest;
import com.zalteria.xcleaner.presenter.base.BasePresenter;
import com.zalteria.xcleaner.view.base.BaseView;

public class OrderRecordPresenter extends BasePresenter {

    private OrderRecordRequest step;

    public OrderRecordPresenter(BaseView view) {
        super(view);
        step = new OrderRecordRequest();
        step.setCallback(this);
    }

    public void loadPage(int pageNo, String month, String id) {
        // Fetches the given page without showing loading.
        step.queryPage(pageNo, month, id);
    }

    public void refresh(String month, String id, boolean showLoading) {
        // view must be non-null when showLoading is true, since this call has no null check.
        if (showLoading) {
            view.showLoading();
        }
        step.queryFirstPage(month, id);
    }

}
