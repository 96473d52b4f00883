package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.InsuranceInfo;

public interface InsuranceView extends BaseView {

    /**
     * An empty insurance result has its own callback, apart from showInsurance.
     */
    void showInsurance(InsuranceInfo info);

    void showInsuranceEmpty();
}
