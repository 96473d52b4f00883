/*
 * Inflates the subclass layout, defers initViews to onViewCreated, and keeps the attached Context
 * for dialogs and toasts. On an error it hides loading, shows the message as a toast and calls
 * onRefresh, whereas BaseFragment only hides loading.
 */
package com.zalteria.xcleaner.ui.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalteria.xcleaner.model.HttpResult;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.view.base.BaseView;

/**
 * 值班单列表Fragment的基类. getLayoutId()的布局里须有id为android.R.id.list的ListView;
 * 请求成功交给onSuccess, 失败时提示并调用onRefresh.
 */
public abstract class BaseListFragment extends ListFragment implements BaseView {

    protected View rootView;
    /**
     * Set in onAttach, which runs before onCreateView, and never cleared on detach; the dialog and
     * toast helpers use it instead of getActivity().
     */
    protected Context context;

    public abstract int getLayoutId();

    /**
     * rootView已填充, 在这里查找控件、设置Adapter和发起请求.
     */
    public abstract void initViews();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setListAdapter needs the list, which ListFragment finds once the view is created.
        initViews();
    }

    /**
     * 请求成功的结果.
     */
    public void onSuccess(HttpResult result) {
    }

    /**
     * 请求失败后刷新界面, 如显示空列表提示.
     */
    public void onRefresh() {
    }

    @Override
    public void showResult(HttpResult result) {
        onSuccess(result);
    }

    @Override
    public void showError(String message) {
        // The loading dialog closes before the toast appears, and onRefresh runs last so a
        // subclass can show an empty state once the request has failed.
        hideLoading();
        showToast(message);
        onRefresh();
    }

    @Override
    public void showLoading() {
        DialogUtils.showLoadingDialog(context);
    }

    @Override
    public void hideLoading() {
        DialogUtils.hideLoadingDialog(context);
    }

    public void showToast(String message) {
        CommonUtils.showToast(context, message);
    }
}
