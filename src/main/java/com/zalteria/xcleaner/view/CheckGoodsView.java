package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.CheckGoodsInfo;

import java.util.List;

/**
 * Dialog, error and tip each take a message string. Complete and next are separate outcomes.
 */
public interface CheckGoodsView extends BaseView {
    void showCheckGoods(List<CheckGoodsInfo> list);
    void showCheckGoodsEmpty();
    void showCheckGoodsDialog(String error);
    void showCheckGoodsError(String error);
    void showCheckGoodsTip(String error);
    void onCheckComplete();
    void onCheckNext();
}
