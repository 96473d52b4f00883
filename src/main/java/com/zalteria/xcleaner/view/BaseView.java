/*
 * Declares the UI callbacks that most view contracts in this package extend: toasts and dialogs
 * from text or from a string resource id, a waiting dialog to show and hide, connection failure,
 * error reporting per request tag and clean process info.
 */
package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.CleanProcessInfo;

public interface BaseView {

    /** 显示toast信息 **/
    void showToast(CharSequence result);

    /** 显示dialog信息 **/
    void showDialog(String msg);

    /** 显示toast信息:用string id的方式 **/
    void showToastById(int resId);

    /** 显示dialog信息:用string id的方式 **/
    void showDialogById(int resId);

    /** 隐藏待定的dialog **/
    void hideWaitingDialog();

    /** 直接显示toast **/
    void showToastMessage(String msg);

    /** 显示待定的dialog **/
    void showWaitingDialog();

    /** 链接失败 **/
    void showConnectFail();

    /** 统一处理错误信息 **/
    void showMessage(int requestTag,String errMessage);

    void showCleanProcessInfo(CleanProcessInfo cleanProcessInfo);
}
