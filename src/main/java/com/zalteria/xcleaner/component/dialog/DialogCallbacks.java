package com.zalteria.xcleaner.component.dialog;

import android.view.View;

/**
 * Callbacks that dialogs in this package report user actions through.
 */
public interface DialogCallbacks {

    /**
     * 输入对话框回调.
     */
    public interface OnInputListener {

        /**
         * 回调方法.
         *
         * @param input 输入
         */
        public void onInput(String input, String cityCode, String LevelCode);
    }

    /**
     * 对话框点击回调.
     */
    public interface OnDialogClickListener {

    	/**
		 * Dialog回调方法.
		 *
		 * @param dialog Dialog对象
		 * @param v 触发事件的View对象
		 * @param contentView 子视图
		 */
        public void onDialogClick(CustomDialog dialog, View v,
                                  View contentView);
    }

    /**
     * 对话框条目选择回调.
     */
    public interface OnItemSelectListener {

        /**
		 * Dialog条目选择回调方法.
		 *
		 * @param dialog Dialog对象
		 * @param position 下标
		 */
        public void onItemSelect(CustomDialog dialog, int position);
    }
}
