/*
 * Shows insurance details or an error on an InsuranceView. A true status forwards the data without
 * a null check. A failed status and a request failure both end in showError, and the failure
 * override skips the base handler.
 */
package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.InsuranceInfo;
import com.zalteria.xcleaner.bean.InsuranceResponse;

/**
 * 保险presenter类
 *
 * @PackageName com.zalteria.xcleaner.callback2
 * @ClassName InsurancePresenter
 */
public class InsurancePresenter extends ResponseDispatcher {

    private InsuranceView view;

    public InsurancePresenter(InsuranceView view) {
        this.view = view;
    }

    @Override
    protected void onInsurance(InsuranceResponse insuranceResponse) {
        // Only status is checked, so a true status with a null payload reaches showInsurance as
        // null.
        if (insuranceResponse.getStatus()) {
            // 展示保险数据
            view.showInsurance(insuranceResponse.getData());
        } else {
            // 显示错误信息
            view.showError(insuranceResponse.getMsg());
        }
    }

    /**
     * Errors from onInsuranceListFailed share showError with failed responses.
     */
    @Override
    protected void onInsuranceListFailed(String message) {
        // 显示错误信息
        view.showError(message);
    }

    public interface InsuranceView {
        void showInsurance(InsuranceInfo insuranceInfo);

        void showError(String msg);
    }
}
