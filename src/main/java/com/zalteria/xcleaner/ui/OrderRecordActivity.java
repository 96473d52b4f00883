/*
 * Lists order records one month at a time with paging. onCreate requests the current month, and
 * the presenter answers through showOrderRecords, reloadRecords or the state-view methods.
 * currentPage counts the pages received; it goes back to 0 whenever a pull-down refresh or a new
 * month starts, so the next response replaces the adapter data and does not append to it. A
 * pull-up asks for the next page only while currentPage is below totalPages; otherwise it shows
 * the no-more-data label and ends the refresh after 500 ms.
 */
package com.zalteria.xcleaner.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteria.xcleaner.adapter.OrderRecordAdapter;
import com.zalteria.xcleaner.bean.OrderRecordItemInfo;
import com.zalteria.xcleaner.component.datepicker.DatePickerDialog;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.component.pulltorefresh.library.PullToRefreshBase;
import com.zalteria.xcleaner.component.pulltorefresh.library.PullToRefreshListView;
import com.zalteria.xcleaner.component.swipebacklayout.lib.app.SwipeBackActivity;
import com.zalteria.xcleaner.door.OrderRecordPresenter;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.view.OrderRecordView;

import java.util.List;

public class OrderRecordActivity extends SwipeBackActivity implements View.OnClickListener, OrderRecordView {

	private TextView dateView;
	private TextView monthlyCountView;
	private TextView totalCountView;
	
	private View loadingView;
	private View loadFailView;
	private View emptyView;
	
	private PullToRefreshListView listView;
	
	/**
	 * totalPages comes from the latest response; currentPage is how many pages have arrived for
	 * the current year and month.
	 */
	private int totalPages = 0;
	private int currentPage = 0;
	/**
	 * Both are kept as strings and sent to the presenter unchanged; the picker stores the month
	 * without padding.
	 */
	private String year;
	private String month;
	private Handler handler = new Handler();
	/**
	 * Ends the pull-up animation when there is no further page to load.
	 */
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			listView.onRefreshComplete();
		}
	};
	
	private DatePickerDialog datePicker;
	private OrderRecordPresenter presenter;
	private OrderRecordAdapter adapter;
	
	private void initViews() {
		dateView = (TextView) findViewById(R.id.tv_date);
		monthlyCountView = (TextView) findViewById(R.id.monthly_order_count);
		totalCountView = (TextView) findViewById(R.id.tv_total_order_count);
		loadingView = findViewById(R.id.loading_view);
		loadFailView = findViewById(R.id.loading_fail);
		emptyView = findViewById(R.id.none_order_record);
		
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		
		// pre-load records of current month
		year = CommonUtils.currentYear();
		month = CommonUtils.currentMonth();
		// parseInt drops any leading zero, so a month of "03" shows as 3, the same way the
		// picker's months are shown.
		dateView.setText(year + "/" + Integer.parseInt(month));
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset before the request so that showOrderRecords treats the response as page
                // one and replaces the list.
                currentPage = 0;
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
				presenter.requestRecordPage(year, month, false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: after 3 of 3 pages currentPage is 3, so no request is sent and the
				// label changes to no more data.
				if (currentPage < totalPages) {
	                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
	                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
					refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
					presenter.requestRecords(currentPage + 1, year, month);
				} else {
					refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.no_more_data));
					// Removing first means repeated pulls leave only one pending call to end the
					// refresh.
					handler.removeCallbacks(refreshRunnable);
					handler.postDelayed(refreshRunnable, 500);
				}
			}
		});
		
		// init listview
		adapter = new OrderRecordAdapter(this);
		listView.setAdapter(adapter);
		
		loadFailView.setOnClickListener(this);
		dateView.setOnClickListener(this);
	}
	
	@Override
	protected void setTitleBarTopMargin(int statusBarHeight) {
		setViewTopMargin(statusBarHeight, R.id.title_bars);
	}
	
	@Override
	public void showOrderRecords(List<OrderRecordItemInfo> itemInfoList, String date,
			String monthlyIncome, int totalPage, int totalCount) {
		totalCountView.setText(totalCount + "");
		monthlyCountView.setText(monthlyIncome);
		// Only the first page decides between the empty view and the list; later pages are
		// appended.
		if (currentPage == 0) {
			if (itemInfoList == null || itemInfoList.isEmpty()) {
				showNoRecord();
			} else {
				hideStateViews();
			}
			adapter.setOrderRecords(itemInfoList);
		} else {
			hideStateViews();
			adapter.addOrderRecords(itemInfoList);
		}
		adapter.notifyDataSetChanged();
		// Raised after each page, so after the first page a pull-up asks for page 2.
		currentPage++;
		this.totalPages = totalPage;
	}

	@Override
	public void hideStateViews() {
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		loadFailView.setVisibility(View.GONE);
	}

	@Override
	public void showLoadFailed() {
		loadingView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		loadFailView.setVisibility(View.VISIBLE);
	}

	/**
	 * Any click closes the dialog; confirming with an empty message shows a toast and sends
	 * nothing.
	 */
	public void showAppealDialog(final String recordId) {
		DialogUtils.showAppealDialog(OrderRecordActivity.this, R.layout.dialog_appeal, new DialogCallbacks.OnDialogClickListener() {
			@Override
			public void onDialogClick(CustomDialog dialog, View v, View contentView) {
				dialog.dismissDialog();
				if (v.getId() == R.id.dialog_appeal_confirm) {
					String msg = ((EditText) contentView.findViewById(R.id.et_appeal_message)).getText().toString();
					if (TextUtils.isEmpty(msg)) {
						showToastById(R.string.pls_say_sth);
					} else {
						presenter.submitAppeal(recordId, msg);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_date:
			// The dismiss listener clears datePicker, so a new dialog is built on each open once
			// the old one has closed.
			if (datePicker == null) {
				datePicker = new DatePickerDialog(OrderRecordActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
						currentPage = 0;
						OrderRecordActivity.this.year = year + "";
						// The picker's month is raised by one before storing, so 0 becomes "1".
						OrderRecordActivity.this.month = (monthOfYear + 1) + "";
						dateView.setText(year + "/" + (monthOfYear + 1));
						presenter.requestRecordPage(OrderRecordActivity.this.year, OrderRecordActivity.this.month, true);
					}
				}, "日期选择", "确定", "取消");
				datePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						datePicker = null;
					}
				});
			}
			datePicker.show();
			// The window size is changed after show so the dialog spans the full width with no
			// padding.
			Window window = datePicker.getWindow();
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			break;
		case R.id.loading_fail:
			// Retries the current year and month from the failure view.
			presenter.requestRecordPage(year, month, true);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_record);
		setupStatusBarPadding();
		initViews();

		presenter = new OrderRecordPresenter(this);
		presenter.requestRecordPage(year, month, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending refresh end so it cannot run after the activity is gone.
		handler.removeCallbacks(refreshRunnable);
	}

	@Override
	public void showNoRecord() {
		loadingView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.VISIBLE);
		loadFailView.setVisibility(View.GONE);
		
	}

	@Override
	public void finishRefresh() {
		listView.onRefreshComplete();
	}

	/**
	 * Failure path: a failure on the first page shows the failure view, while a failed later page
	 * keeps the records already listed.
	 */
	@Override
	public void reloadRecords() {
		finishRefresh();
		hideWaitingDialog();
		showConnectFail();
		if (currentPage == 0) {
			showLoadFailed();
		} else {
			hideStateViews();
		}
	}

}
