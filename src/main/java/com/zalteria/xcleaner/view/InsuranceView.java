package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.InsuranceInfo;

public interface InsuranceView extends BaseView {

    /**
     * Shows the insurance records; a failed load has its own callback.
     */
    void showInsuranceList(InsuranceInfo info);

    void onLoadFailed();
}
