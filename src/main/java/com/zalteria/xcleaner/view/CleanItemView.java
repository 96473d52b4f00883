package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.CleanItem;
import com.zalteria.xcleaner.bean.GoodsPlaceStandardItem;

import java.util.List;

public interface CleanItemView extends BaseView {

    void showCleanItemEmpty();
    /**
     * The type argument comes with the clean item list; the empty state has its own callback.
     */
    void showCleanItems(int type, List<CleanItem> list);
    void showGoodsPlaces(List<GoodsPlaceStandardItem> list);
}
