package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.CleanerInfo;

/**
 * Not a BaseView, so no toast or dialog callbacks come with it.
 */
public interface CleanerView {

    void showCleanerInfo(CleanerInfo info);

    void showCleanerTip(String msg);

    void showCleanerError(String error);

    void onCleanerRefresh();
}
