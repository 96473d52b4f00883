/*
 * Maps the BaseView callbacks that a presenter drives onto BaseActivity. Loading shows the waiting
 * dialog, an error becomes a toast, and handling a success is left to subclasses.
 */
package com.zalteria.xcleaner.ui.base;

import com.zalteria.xcleaner.model.HttpResult;
import com.zalteria.xcleaner.ui.BaseActivity;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.view.base.BaseView;

/**
 * 通过BasePresenter请求数据的Activity基类: 请求期间显示加载框, 失败时提示信息.
 */
public class XBeadBaseActivity extends BaseActivity implements BaseView {

    @Override
    public void showLoading() {
        showWaitingDialog();
    }

    @Override
    public void hideLoading() {
        DialogUtils.hideLoadingDialog(this);
    }

    @Override
    public void showError(String message) {
        // This does not hide the loading dialog; hideLoading has to be called separately.
        showMessage(message);
    }

    /**
     * 请求成功; 子类按result.getType()处理.
     */
    @Override
    public void showResult(HttpResult result) {
    }

    /**
     * 提示信息.
     */
    public void showMessage(String message) {
        CommonUtils.showToast(this, message);
    }
}
