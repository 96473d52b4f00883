/*
 * Goods-check contract: the goods list, the next item, hints, load errors, completion and feedback
 * submission. Its showMessage takes only a String, overloading BaseView's two-argument form.
 */
package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.CheckGoodsInfo;

import java.util.List;

public interface CheckGoodsView extends BaseView {
    void showGoods(List<CheckGoodsInfo> list);
    void showNextGoods();
    void showHint(String message);
    void showLoadError(String error);
    void showMessage(String message);
    void onCheckFinished();
    void onFeedbackSubmitted();
}
