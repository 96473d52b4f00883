/*
 * Turns clean-result responses into a formatted price or an error message for a CleanResultView. A
 * transport failure becomes showNetworkError after the base hook runs.
 */
package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.CleanResultResponse;
import com.zalteria.xcleaner.utils.CommonUtils;

public class CleanResultCallback extends ResponseDispatcher {

    public interface CleanResultView {

        void showNetworkError();
        void showPrice(String price);
        void showError(String msg);
    }

    private CleanResultView view;

    public CleanResultCallback(CleanResultView view) {
        this.view = view;
    }

    @Override
    protected void onCleanResultFailed() {
        super.onCleanResultFailed();
        view.showNetworkError();
    }

    @Override
    protected void onCleanResult(CleanResultResponse checkPriceResponse) {
        // Both a true status and non-null data are needed, or else the server message is shown.
        // The price is divided by 100 as a float before formatting, so 1250 becomes 12.5.
        if (checkPriceResponse.getStatus() && checkPriceResponse.getData() != null) {
            view.showPrice(CommonUtils.DECIMAL_FORMAT.format(checkPriceResponse.getData().getPrice() / 100f));
        } else {
            view.showError(checkPriceResponse.getMsg());
        }
    }
}
