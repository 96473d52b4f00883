package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.InsuranceInfo;

public interface InsuranceView extends BaseView {

    /**
     * Shows the insurance records; the screen closes through its own callback.
     */
    void showInsuranceList(InsuranceInfo info);

    void unregisterLocationCallback();
}
