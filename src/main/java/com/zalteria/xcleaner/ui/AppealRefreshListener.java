/*
 * Reloads the appeal list on pull-to-refresh by calling MessageActivity.onCheckedChanged with the
 * tab group and its checked button, the same path a tab switch takes.
 */
package com.zalteria.xcleaner.ui;

import android.widget.ListView;
import android.widget.RadioGroup;

import com.zalteria.xcleaner.component.pulltorefresh.library.PullToRefreshBase;

/**
 * 申诉列表下拉刷新: 按当前选中的排序标签重新加载.
 */
public class AppealRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final MessageActivity activity;

    public AppealRefreshListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        RadioGroup tab = (RadioGroup) activity.findViewById(R.id.tab);
        // getCheckedRadioButtonId returns -1 when no tab is checked, so onCheckedChanged must cope
        // with that id.
        activity.onCheckedChanged(tab, tab.getCheckedRadioButtonId());
    }
}
