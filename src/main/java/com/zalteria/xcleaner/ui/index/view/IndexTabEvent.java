/*
 * Carries a tab switch from the bottom bar to its listener. IndexBottomView sets only tabIndex, so
 * items, tag and tabView stay null unless other code fills them.
 */
package com.zalteria.xcleaner.ui.index.view;

import android.view.View;

import java.util.List;

/**
 * 首页tab切换事件
 */

public class IndexTabEvent {

    private int tabIndex;// tab的序号

    private List<Object> items;// tab切换的传递的list数据

    private String tag;
    private View tabView;

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setTabView(View tabView) {
        this.tabView = tabView;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setItems(List<Object> items) {
        this.items = items;
    }

    public View getTabView() {
        return tabView;
    }

    public List<Object> getItems() {
        return items;
    }

    public String getTag() {
        return tag;
    }


}
