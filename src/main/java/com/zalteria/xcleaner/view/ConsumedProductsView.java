package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.notice.ConsumedProductsItem;

import java.util.List;

/**
 * The product list, success and the two errors each get their own callback; submitWithoutProducts
 * submits with no product data.
 */
public interface ConsumedProductsView extends BaseView {

    void showConsumedProducts(List<ConsumedProductsItem> itemList);

    void showSuccess();

    void submitWithoutProducts();

    void showError(String error);

    void showSubmitError(String error);
}
