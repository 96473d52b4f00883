/*
 * Lists bill records one month at a time, with totals, paging and an all, income or pay filter.
 * Every request is built from the shared state year, month, filterType and pageIndex, and
 * AppealPresenter does the loading. showBills takes a loaded page and refreshBills handles a
 * failed load. Pull-down reloads page 1, pull-up appends the next page while pages remain, and the
 * prev and next buttons step the month and reload from page 1. Rows can raise an appeal, which
 * submitAppeal forwards to the presenter.
 */
package com.zalteria.xcleaner.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalteria.xcleaner.adapter.HistoryBillAdapter;
import com.zalteria.xcleaner.bean.HistoryBillItemInfo;
import com.zalteria.xcleaner.component.datepicker.DatePickerDialog;
import com.zalteria.xcleaner.component.pulltorefresh.library.PullToRefreshBase;
import com.zalteria.xcleaner.component.pulltorefresh.library.PullToRefreshListView;
import com.zalteria.xcleaner.component.swipebacklayout.lib.app.SwipeBackActivity;
import com.zalteria.xcleaner.door.AppealPresenter;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.view.HistoryBillView;

import java.util.List;

public class HistoryBillActivity extends SwipeBackActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        HistoryBillAdapter.AppealListener, HistoryBillView{

    private TextView monthLabel;
    private TextView totalIncomeText;
    private RadioGroup filterGroup;
    private Button prevButton;
    private Button nextButton;
    private TextView accountText;
    private LinearLayout loadingView;
    private LinearLayout loadFailView;
    private TextView noRecordText;
    private PullToRefreshListView billList;
    private DatePickerDialog datePicker;
    /**
     * Counts the pages shown so far. Requests use pageIndex + 1 because pages are numbered from 1.
     */
    private int pageIndex = 0;
    /**
     * Page count from the last showBills call; pull-up loads more only while pageIndex is below
     * it.
     */
    private int totalPages = 0;
    private String year;
    private String month;
    /**
     * Holds all, income or pay, set by the radio group and sent with every request.
     */
    private String filterType = "all";
    private HistoryBillAdapter billAdapter;
    private Handler handler = new Handler();
    /**
     * Closes the pull-up spinner after a delay when there is nothing more to load. onDestroy
     * removes it so it cannot run after the screen is gone.
     */
    private Runnable completeRefreshTask = new Runnable() {
        @Override
        public void run() {
            billList.onRefreshComplete();
        }
    };
    private TextView titleText;
    private AppealPresenter billPresenter;


    private void initViews() {
        monthLabel = (TextView) findViewById(R.id.tv_date_month);
        totalIncomeText = (TextView) findViewById(R.id.total_income);
        filterGroup = (RadioGroup) findViewById(R.id.rg_group);
        prevButton = (Button) findViewById(R.id.btn_prev);
        nextButton = (Button) findViewById(R.id.btn_next);
        accountText = (TextView) findViewById(R.id.tv_account);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // 加载错误提示
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        loadFailView = (LinearLayout) findViewById(R.id.loading_fail);
        noRecordText = (TextView) findViewById(R.id.none_bill_record);
        billList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        initDate();

        // 数据加载监听器
        filterGroup.setOnCheckedChangeListener(this);
        // 刷新
        billList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarting at page 0 makes showBills replace the list instead of appending to
                // it.
                pageIndex = 0;
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
                billPresenter.requestHistoryBills(pageIndex + 1,year,month,false,filterType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, with totalPages 3 and pages 1 and 2 loaded, pageIndex is 2 and
                // pull-up requests page 3. After that, pageIndex is 3 and the else branch runs.
                if (pageIndex < totalPages) {
                    String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
                    refreshView.getLoadingLayoutProxy(false, true)
                            .setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
                    // 加载下一页
                    billPresenter.loadMoreHistoryBills(pageIndex + 1,year,month,filterType);
                } else {
                    refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.no_more_data));
                    // Removing first keeps at most one close pending, so repeated pulls within 500
                    // ms do not stack up.
                    handler.removeCallbacks(completeRefreshTask);
                    handler.postDelayed(completeRefreshTask, 500);
                }
            }
        });

        billAdapter = new HistoryBillAdapter(this);
        billAdapter.setAppealListener(this);
        billList.setAdapter(billAdapter);

        // 重新加载数据
        loadFailView.setOnClickListener(this);
    }

    private void initDate() {
        year = CommonUtils.currentYear();
        month = CommonUtils.currentMonth();
        // The current month is the newest one, so next starts disabled.
        nextButton.setEnabled(false);
        monthLabel.setText(year+"/"+month);
    }


    protected void setTitleBarTopMargin(int topMargin) {
        setViewTopMargin(topMargin, R.id.title_bars);
    }

    public void showBills(int currentPage, int totalPage, List<HistoryBillItemInfo> list, int bill, int account) {
        // Amounts arrive in hundredths, so a bill of 12345 shows as 123.45. Zero is written as 0
        // rather than 0.0.
        if(bill==0){
            totalIncomeText.setText("0");
        }else{
            totalIncomeText.setText(String.valueOf(bill/100f));
        }

        if(account==0){
            accountText.setText(String.valueOf("0"));
        }else{
            accountText.setText(String.valueOf(account/100f));
        }

        // The first page replaces the items and later pages append. An empty first page switches
        // to the no-record view state.
        if (pageIndex == 0) {
            if (list == null || list.size() == 0) {
                showNoRecord();
            } else {
                hideStateViews();
            }
            billAdapter.setHistoryItems(list);
        } else {
            hideStateViews();
            billAdapter.addHistoryItems(list);
        }

        billAdapter.notifyDataSetChanged();
        // Incremented after every page, so it counts loaded pages whether a page replaced the list
        // or extended it.
        pageIndex++;
        this.totalPages = totalPage;
    }

    public void submitAppeal(String content, String id) {
        // An empty appeal is refused with a hint and nothing is sent.
        if (TextUtils.isEmpty(content)) {
            showToastById(R.string.pls_say_sth);
        } else {
            com.umeng.analytics.MobclickAgent.onEvent(this, "submit_complain");
            billPresenter.submitAppealReply(id, content);
        }
    }

    public void hideStateViews() {
        loadingView.setVisibility(View.GONE);
        noRecordText.setVisibility(View.VISIBLE);
        loadFailView.setVisibility(View.GONE);
    }

    public void showLoadFailed() {
        loadingView.setVisibility(View.VISIBLE);
        noRecordText.setVisibility(View.GONE);
        loadFailView.setVisibility(View.VISIBLE);
    }


    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each filter choice restarts at page 1 of the current month, and initDate also resets the
        // month label and the next button.
        switch (checkedId) {
            case R.id.btn_account_all:
                filterType = "all";
                pageIndex =0;
                initDate();
                billPresenter.requestHistoryBills(pageIndex+1,year,month,true,filterType);
                break;

            case R.id.btn_account_earning:
                filterType = "income";
                pageIndex =0;
                initDate();
                billPresenter.requestHistoryBills(pageIndex+1,year,month,true,filterType);
                break;

            case R.id.btn_account_pay:
                filterType = "pay";
                pageIndex =0;
                initDate();
                billPresenter.requestHistoryBills(pageIndex+1,year,month,true,filterType);
                break;

        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // 加载失败，重试
            case R.id.loading_fail:
                // Retries the page that failed, pageIndex + 1, with the current month and filter.
                billPresenter.requestHistoryBills(pageIndex + 1,year,month,true,filterType);
                break;
            // 选择上月
            case R.id.btn_prev:
                // Changing month always restarts at page 1.
                pageIndex= 0;
                nextButton.setEnabled(true);
                // At the lower bound compared here, the month still moves back by one and prev is
                // disabled, which makes that month the earliest reachable.
                if(year.equals("2016")&&month.equals("9")){
                    month=String.valueOf(Integer.parseInt(month)-1);
                    prevButton.setEnabled(false);
                }else if(month.equals("1")){
                    year=String.valueOf(Integer.parseInt(year)-1);
                    month="12";
                }else{
                    month=String.valueOf(Integer.parseInt(month)-1);
                }

                monthLabel.setText(year+"/"+month);
                billPresenter.requestHistoryBills(pageIndex+1,year,month,true,filterType);

                break;
            // 选择下月
            case R.id.btn_next:
                pageIndex = 0;
                prevButton.setEnabled(true);
                // Stepping into the current month disables next. For example, if the current month
                // is 5 and month 4 of the current year is on screen, the result is 5 with next
                // turned off.
                if(year.equals(CommonUtils.currentYear())&&Integer.valueOf(month)==(Integer.parseInt(CommonUtils.currentMonth())-1)){
                    month=String.valueOf(Integer.parseInt(month)+1);
                    nextButton.setEnabled(false);
                }else if(month.equals("12")){
                    year=String.valueOf(Integer.parseInt(year)+1);
                    month="1";
                    // in January the month before the current one is December, which the first branch misses
                    nextButton.setEnabled(!(year.equals(CommonUtils.currentYear()) && month.equals(CommonUtils.currentMonth())));
                }else{
                    month=String.valueOf(Integer.parseInt(month)+1);
                }

                monthLabel.setText(year+"/"+month);
                billPresenter.requestHistoryBills(pageIndex+1,year,month,true,filterType);

                break;
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_bill);
        setupStatusBarPadding();
        initViews();
        billPresenter = new AppealPresenter(this);
        // initViews must run first because it sets year and month through initDate, so the first
        // load is page 1 of the current month.
        billPresenter.requestHistoryBills(1, year, month, true, filterType);
    }

    /**
     * Removing the pending close stops completeRefreshTask from touching the list after the
     * activity is destroyed.
     */
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(completeRefreshTask);
    }

    public void showNoRecord() {
        loadingView.setVisibility(View.VISIBLE);
        noRecordText.setVisibility(View.VISIBLE);
        loadFailView.setVisibility(View.GONE);
    }

    public void finishRefresh() {
        billList.onRefreshComplete();
    }

    /**
     * pageIndex 0 means no page has loaded yet, so the failure view is shown; with pages already
     * on screen, the list is kept and only the state views change.
     */
    public void refreshBills() {
        finishRefresh();
        hideWaitingDialog();
        showConnectFail();
        if (pageIndex == 0) {
            showLoadFailed();
        } else {
            hideStateViews();
        }
    }
}
