/*
 * Order tab: lists one month's order records in a pull-to-refresh list with paging. pageIndex
 * counts the pages already shown. Pull-down resets it to 0 and refreshes, while pull-up requests
 * page pageIndex + 1 only while that stays below totalPages. Every successful response goes
 * through showOrders, which replaces the list for the first page and appends for later ones, then
 * advances pageIndex and records the page count. The date picker changes year and month and
 * restarts from page 0, and the loading, failure and empty views are switched by the helpers.
 */
package com.zalteria.xcleaner.ui.index.fragment;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteria.xcleaner.adapter.OrderRecordAdapter;
import com.zalteria.xcleaner.bean.OrderRecordData;
import com.zalteria.xcleaner.bean.OrderRecordItemInfo;
import com.zalteria.xcleaner.bean.OrderRecordResponse;
import com.zalteria.xcleaner.component.datepicker.DatePickerDialog;
import com.zalteria.xcleaner.component.pulltorefresh.library.PullToRefreshBase;
import com.zalteria.xcleaner.component.pulltorefresh.library.PullToRefreshListView;
import com.zalteria.xcleaner.door.OrderRecordPresenter;
import com.zalteria.xcleaner.model.HttpResult;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.base.fragment.BaseFragment;
import com.zalteria.xcleaner.utils.CommonUtils;

import java.util.List;

/**
 * 明细页面
 */
public class OrderFragment extends BaseFragment implements View.OnClickListener {


    private OrderRecordAdapter adapter;
    private View loadingView;
    private View loadFailView, noOrderView;
    private PullToRefreshListView listView;
    private TextView monthlyCountView, totalCountView, dateView;
    /**
     * Filter sent with every request. Both start from CommonUtils and are later replaced by the
     * picker, which writes the month without padding, e.g. "3".
     */
    private String year, month;

    private DatePickerDialog datePicker;

    /**
     * 总页数
     */
    private int totalPages = 0;

    /**
     * Number of pages already shown. When it is 0, the next response replaces the adapter data
     * instead of appending.
     */
    private int pageIndex = 0;

    private OrderRecordPresenter presenter;
    /**
     * Posts stopRefreshTask after a delay. onDestroyView removes it so it cannot run after the
     * view is gone.
     */
    private Handler handler = new Handler();

    /**
     * 结束刷新
     */
    private Runnable stopRefreshTask = new Runnable() {
        @Override
        public void run() {
            // Ends the refresh animation. Used when no further page exists, so the spinner still
            // closes even though no request was sent.
            listView.onRefreshComplete();
        }
    };

    private void initViews(View rootView) {
        dateView = (TextView) rootView.findViewById(R.id.tv_date);
        monthlyCountView = (TextView) rootView.findViewById(R.id.monthly_order_count);
        totalCountView = (TextView) rootView.findViewById(R.id.tv_total_order_count);
        loadingView = rootView.findViewById(R.id.loading_view);
        loadFailView = rootView.findViewById(R.id.loading_fail);
        noOrderView = rootView.findViewById(R.id.none_order_record);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        year = CommonUtils.currentYear();
        month = CommonUtils.currentMonth();
        // parseInt drops any leading zero in the label: if month were "03", the text would read
        // year + "/3".
        dateView.setText(year + "/" + (Integer.parseInt(month)));
        listView.setOnRefreshListener(new PullRefreshListener());
        adapter = new OrderRecordAdapter(getActivity());
        listView.setAdapter(adapter);
        loadFailView.setOnClickListener(this);
        dateView.setOnClickListener(this);
    }

    private void hideLoadingViews() {
        loadingView.setVisibility(View.GONE);
        noOrderView.setVisibility(View.GONE);
        loadFailView.setVisibility(View.GONE);
    }

    @Override
    public void initViews() {
        initViews(rootView);
        presenter = new OrderRecordPresenter(this);
        // The first load starts at pageIndex 0, so its response fills the list from scratch.
        presenter.refresh(year,month,true);
    }
    @Override
    public void onResponse(HttpResult result) {
        // The refresh indicator is stopped before the switch, so it closes for every result type,
        // not just order data.
        listView.onRefreshComplete();
        switch (result.getType()) {
            case 25: {
                hideLoading();
                OrderRecordData data = ((OrderRecordResponse) result.getData()).getData();
                // The month's amount is divided by 100 before formatting: for example, 12345
                // becomes 123.45 and is prefixed with "￥". The row count gets a "单" suffix and
                // becomes the monthly count text.
                showOrders(data.getList(),"￥" + CommonUtils.DECIMAL_FORMAT.format(data.getCheckMoneyOfMonth() / 100f),data
                        .getRowCount() + "单",data.getPageCount(),data.getAllOrdersNum());
                break;
            }
        }
    }

    /**
     * For page 0, an empty or null list shows the no-orders view and anything else hides the
     * overlays, and the adapter's data is replaced. Later pages are appended. For example, a first
     * response with pageCount 3 leaves pageIndex 1 and totalPages 3. Pull-ups then load pages 2
     * and 3, after which pageIndex equals 3 and further pulls only show the no-more label.
     */
    public void showOrders(List<OrderRecordItemInfo> orderRecords, String totalSalary, String totalCount, int pageCount, int orderCount) {
        totalCountView.setText(orderCount + "");
        monthlyCountView.setText(totalCount);
        if (pageIndex == 0) {
            if (orderRecords == null || orderRecords.isEmpty()) {
                showNoOrders();
            } else {
                hideLoadingViews();
            }
            adapter.setOrderRecords(orderRecords);
        } else {
            hideLoadingViews();
            adapter.addOrderRecords(orderRecords);
        }
        adapter.notifyDataSetChanged();
        pageIndex++;
        totalPages = pageCount;

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_view;
    }


    /**
     * Shows the overlay with the failure view. Tapping it runs onClick, which requests page 0
     * again.
     */
    public void showLoadFailed() {
        loadingView.setVisibility(View.VISIBLE);
        noOrderView.setVisibility(View.GONE);
        loadFailView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the overlay with the empty-list view, used only when the first page comes back empty.
     */
    public void showNoOrders() {
        loadingView.setVisibility(View.VISIBLE);
        noOrderView.setVisibility(View.VISIBLE);
        loadFailView.setVisibility(View.GONE);
    }

    /**
     * On a failed request, the loading indicator and the refresh animation are stopped before
     * onLoadFinished picks which view to show.
     */
    @Override
    public void onRequestError(String msg) {
        super.onRequestError(msg);
        hideLoading();
        listView.onRefreshComplete();
        onLoadFinished();
    }

    /**
     * A failure on the first page shows the retry view because there is nothing to list. A failure
     * on a later page hides the overlays so the rows already loaded stay visible.
     */
    public void onLoadFinished() {
        hideLoading();
        showConnectError();
        if (pageIndex == 0) {
            showLoadFailed();
        } else {
            hideLoadingViews();
        }
    }

    class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // pageIndex is reset before the request, so the response replaces the list instead of
            // adding to it.
            showLoading();
            pageIndex = 0;
            // Do work to refresh the list here.
            String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                    | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
            presenter.refresh(year,month,false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Compares pages shown with the last reported page count. Before any response both are
            // 0, so pull-up loads nothing.
            if (pageIndex < totalPages) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
                refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
                // Do work to refresh the list here.
                presenter.loadPage(pageIndex + 1,year,month);
                showLoading();
            } else {
                refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.no_more_data));
                // Any pending stop is removed before a new one is posted, so repeated pulls leave
                // one callback, and the 500 ms delay keeps the no-more label visible briefly.
                handler.removeCallbacks(stopRefreshTask);
                handler.postDelayed(stopRefreshTask, 500);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.loading_fail:
                presenter.refresh(year,month,true);
                break;
            case R.id.tv_date:
                // The picker is created on demand and set to null when dismissed, so each tap
                // after a dismissal builds a fresh dialog with its listeners.
                if (datePicker == null) {
                    datePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
                            // Starting from page 0 makes the new month's response replace the
                            // list. monthOfYear is zero-based, so 0 becomes "1".
                            pageIndex = 0;
                            OrderFragment.this.year = year + "";
                            OrderFragment.this.month = (monthOfYear + 1) + "";
                            dateView.setText(year + "/" + (monthOfYear + 1));
                            // The callback's year parameter hides the field, so the field is named
                            // explicitly. month is not hidden and already holds the value just
                            // assigned.
                            presenter.refresh(OrderFragment.this.year,month,true);
                        }
                    }, "日期选择", "确定", "取消");
                    datePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            datePicker = null;
                        }
                    });
                }
                datePicker.show();
                // Window attributes are changed after show(). Zero decor padding with full width
                // and wrapped height stretches the picker across the screen.
                Window window = datePicker.getWindow();
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(attributes);
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending stop keeps it from calling onRefreshComplete on a list whose view
        // has been destroyed.
        handler.removeCallbacks(stopRefreshTask);
    }
}
