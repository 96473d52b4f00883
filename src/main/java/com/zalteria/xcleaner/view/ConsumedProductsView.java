package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.notice.ConsumedProductsItem;

import java.util.List;

/**
 * Empty, error and tip each get their own callback, and loading is hidden by a separate call.
 */
public interface ConsumedProductsView extends BaseView {

    void showConsumedProducts(List<ConsumedProductsItem> itemList);

    void showSuccess();

    void unregisterLocationCallback();

    void showError(String error);

    void showSubmitError(String error);
}
