package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.CleanItem;
import com.zalteria.xcleaner.bean.GoodsPlaceStandardItem;

import java.util.List;

public interface CleanItemView extends BaseView {

    void goToConsumedProducts();
    /**
     * The countdown comes with the clean item list; moving on to consumables has its own callback.
     */
    void onCleanItemsLoaded(int countdowns, List<CleanItem> list);
    void onPlaceStandardLoaded(List<GoodsPlaceStandardItem> list);
}
