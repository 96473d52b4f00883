/*
 * Holds no state of its own; release clears the unloading icon that AppApplication keeps and is
 * meant to be called when the header is removed.
 */
package com.zalteria.xcleaner.helper;

import android.content.Context;

import com.zalteria.xcleaner.utils.AppApplication;

/**
 * 清洁流程页头部的辅助对象，随头部创建、随头部移除而释放。
 */
public class CleanProcessHelper {

    public CleanProcessHelper(Context context) {
    }

    /**
     * 头部移除时调用：清除 AppApplication 持有的卸货图标，避免引用已移除的页面
     */
    public void release() {
        AppApplication.getInstance().setUnloadingIcon(null);
    }
}
