package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.GoodsInfo;

import java.util.List;

public interface GoodsView extends BaseView {

    void showGoods(List<GoodsInfo> list);
    void navigateToInventory();
    /**
     * Takes a View visibility constant for the load-failure view.
     */
    void setLoadFailVisibility(int visibility);
}
