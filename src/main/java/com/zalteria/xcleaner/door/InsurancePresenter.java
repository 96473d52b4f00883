/*
 * Loads one page of the cleaner's insurance records. requestInsurance passes the page and the
 * fixed size to CleanerApi, and the model answers through showInsurance or showError.
 */
package com.zalteria.xcleaner.door;

import com.zalteria.xcleaner.bean.InsuranceInfo;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.view.InsuranceView;

/**
 * 保险记录, 每页 PAGE_SIZE 条.
 */
public class InsurancePresenter implements com.zalteria.xcleaner.callback2.InsurancePresenter.InsuranceView {

    /**
     * Fixed page size sent with every request; the caller only chooses the page number.
     */
    private static final int PAGE_SIZE = 20;

    private InsuranceView view;
    private com.zalteria.xcleaner.callback2.InsurancePresenter model;

    public InsurancePresenter(InsuranceView insuranceView) {
        view = insuranceView;
        model = new com.zalteria.xcleaner.callback2.InsurancePresenter(this);
    }

    public void requestInsurance(String cleanerAccount, int page) {
        CleanerApi.getInsuranceList(84, cleanerAccount, page, PAGE_SIZE, model);
    }

    @Override
    public void showInsurance(InsuranceInfo insuranceInfo) {
        view.showInsuranceList(insuranceInfo);
    }

    @Override
    public void showError(String msg) {
        view.showToastMessage(msg);
        // onLoadFailed follows the toast, so the view learns that the page did not load and not
        // only the message.
        view.onLoadFailed();
    }
}
