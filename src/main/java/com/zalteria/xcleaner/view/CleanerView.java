/*
 * Cleaner display contract that does not extend BaseView, so it declares its own toast and upload
 * result callbacks.
 */
package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.CleanerInfo;

public interface CleanerView {

    void showCleaner(CleanerInfo info);

    void showToastText(String msg);

    void showUploadError(String error);

    void showUploadSuccess();
}
