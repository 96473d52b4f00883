/*
 * Shows the user's insurance records as a paged pull-to-refresh list. currentPage counts the pages
 * already loaded, pageCount holds the total from the last response, and every request asks for
 * page currentPage + 1. Pulling down resets currentPage to 0 so the next reply replaces the items,
 * while pulling up appends the next page when one remains. The presenter answers through
 * showInsuranceList or onLoadFailed, which switch between the list, the empty view and the failure
 * view.
 */
package com.zalteria.xcleaner.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.zalteria.xcleaner.R;
import com.zalteria.xcleaner.adapter.InsuranceListAdapter;
import com.zalteria.xcleaner.bean.InsuranceInfo;
import com.zalteria.xcleaner.component.pulltorefresh.library.PullToRefreshBase;
import com.zalteria.xcleaner.component.pulltorefresh.library.PullToRefreshListView;
import com.zalteria.xcleaner.component.swipebacklayout.lib.app.SwipeBackActivity;
import com.zalteria.xcleaner.door.InsurancePresenter;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.view.InsuranceView;


/**
 * 保险列表
 *
 */
public class InsuranceActivity extends SwipeBackActivity implements InsuranceView {

    /**
     * Pages loaded so far, 0 before the first successful response.
     */
    private int currentPage = 0;
    /**
     * Total page count from the latest response, which decides whether pull-up can load more.
     */
    private int pageCount = 0;
    private InsuranceListAdapter adapter;
    private Handler handler = new Handler();
    /**
     * Ends the refresh animation. It is posted with a delay when nothing more can load, so the
     * no-more-data label stays visible briefly.
     */
    private Runnable refreshDoneRunnable = new Runnable() {
        @Override
        public void run() {
            listView.onRefreshComplete();
        }
    };
    private InsurancePresenter presenter;

    @org.xutils.view.annotation.ViewInject(R.id.loading_fail)
    private View loadingFailView;
    @org.xutils.view.annotation.ViewInject(R.id.none_order_record)
    private View emptyView;
    @org.xutils.view.annotation.ViewInject(R.id.pull_refresh_list_insurance)
    private PullToRefreshListView listView;

    @org.xutils.view.annotation.Event({R.id.loading_fail, R.id.tv_right})
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.loading_fail:
                // Retry requests the next page. After a first-page failure currentPage is still 0,
                // so page 1 is requested again.
                presenter.requestInsurance(AppApplication.getInstance()
                        .getCachedPhoneNum(), currentPage + 1);
                break;
            case R.id.tv_right:
                CommonUtils.openWebPage(InsuranceActivity.this,"http://portal.example/insurance/insuranceIntroduce.html",false);
                break;
        }
    }

    private void initListView() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset before the request so showInsuranceList treats the reply as the first page
                // and replaces the list.
                currentPage = 0;
                // 下拉刷新操作
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_ABBREV_ALL
                                | DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
                presenter.requestInsurance(AppApplication.getInstance()
                        .getCachedPhoneNum(), currentPage + 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载更多操作
                if (currentPage < pageCount) {
                    String label = DateUtils.formatDateTime(getApplicationContext(),
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_ABBREV_ALL
                                    | DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_SHOW_DATE);
                    // Update the LastUpdatedLabel
                    refreshView.getLoadingLayoutProxy(false, true)
                            .setLastUpdatedLabel(label);
                    refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                            getString(R.string.pull_to_refresh_refreshing_label));
                    presenter.requestInsurance(AppApplication.getInstance()
                            .getCachedPhoneNum(), currentPage + 1);
                } else {
                    // 这里显示没有更多数据了
                    refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                            getString(R.string.no_more_data));
                    // Removing any pending callback first stops repeated pulls from stacking
                    // completions.
                    handler.removeCallbacks(refreshDoneRunnable);
                    handler.postDelayed(refreshDoneRunnable, 500);
                }
            }
        });
        adapter = new InsuranceListAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setTitleBarTopMargin(int topMarginPx) {
        setViewTopMargin(topMarginPx, R.id.title_bar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);
        setupStatusBarPadding();
        initListView();
        presenter = new InsurancePresenter(this);
        // The first page is requested as soon as the list and presenter exist.
        presenter.requestInsurance(AppApplication.getInstance()
                .getCachedPhoneNum(), currentPage + 1);
    }

    @Override
    public void showInsuranceList(InsuranceInfo insuranceInfo) {
        listView.onRefreshComplete();

        // On the first page, a null or empty list shows the empty view. Later pages are appended
        // without that check.
        if (currentPage == 0) {
            if (insuranceInfo.getList() != null && !insuranceInfo.getList().isEmpty()) {
                hideStateViews();

                adapter.setItems(insuranceInfo.getList());
            } else {
                showEmpty();
            }
        } else {
            hideStateViews();
            adapter.addItems(insuranceInfo.getList());
        }
        adapter.notifyDataSetChanged();
        // The counter advances after every successful response, including an empty first page.
        currentPage++;
        pageCount = insuranceInfo.getPageCount();
        hideWaitingDialog();
        Log.v("页数", pageCount + "=" + currentPage);
        // Pull-up stays enabled only while pages remain. For example, currentPage 1 and pageCount
        // 3 give BOTH, while currentPage 3 gives pull-from-start only.
        if (currentPage < pageCount) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void onLoadFailed() {
        listView.onRefreshComplete();
        // A failure on a later page keeps the items already shown and only stops the refresh.
        if (currentPage == 0) {
            showLoadFailed();
        }
    }

    public void showLoadFailed() {
        emptyView.setVisibility(View.GONE);
        loadingFailView.setVisibility(View.VISIBLE);
    }

    public void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        loadingFailView.setVisibility(View.GONE);
    }

    public void hideStateViews() {
        emptyView.setVisibility(View.GONE);
        loadingFailView.setVisibility(View.GONE);
    }
}
