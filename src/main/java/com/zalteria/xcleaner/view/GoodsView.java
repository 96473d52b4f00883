package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.GoodsInfo;

import java.util.List;

public interface GoodsView extends BaseView {

    void showGoods(List<GoodsInfo> list);
    void showGoodsEmpty();
    /**
     * Selection is reported only by position, not by GoodsInfo item.
     */
    void onGoodsSelected(int position);
}
