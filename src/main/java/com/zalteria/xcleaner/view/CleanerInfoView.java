/*
 * Shows a cleaner's info and reports a successful save with its message.
 */
package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.CleanerInfo;

public interface CleanerInfoView extends BaseView{

    void showCleanerInfo(CleanerInfo info);

    void onSaveSuccess(String msg);
}
