/*
 * Inflates the subclass's layout, runs initViews on it, and turns presenter callbacks into
 * onResponse and onRequestError. The loading dialog is shown and hidden through DialogUtils on the
 * host activity.
 */
package com.zalteria.xcleaner.ui.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalteria.xcleaner.model.HttpResult;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.view.base.BaseView;

/**
 * 首页各Fragment的基类: 填充getLayoutId()的布局到rootView后调用initViews(), 请求结果交给onResponse.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    protected View rootView;

    public abstract int getLayoutId();

    /**
     * rootView已填充, 在这里查找控件和发起请求.
     */
    public abstract void initViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // This runs before onCreateView returns, so inside initViews rootView is set but getView()
        // is still null.
        initViews();
        return rootView;
    }

    /**
     * 请求成功的结果.
     */
    public void onResponse(HttpResult result) {
    }

    /**
     * 请求失败; 默认只关闭加载框.
     */
    public void onRequestError(String message) {
        // A subclass that overrides this should still hide the loading dialog, because no other
        // error path here does.
        hideLoading();
    }

    @Override
    public void showResult(HttpResult result) {
        onResponse(result);
    }

    @Override
    public void showError(String message) {
        onRequestError(message);
    }

    @Override
    public void showLoading() {
        DialogUtils.showLoadingDialog(getActivity());
    }

    @Override
    public void hideLoading() {
        DialogUtils.hideLoadingDialog(getActivity());
    }

    /**
     * 提示网络连接失败.
     */
    public void showConnectError() {
        CommonUtils.showToast(getActivity(), R.string.connect_fail);
    }
}
