/*
 * Shows two tabs: a list of appeal replies and a paged list of notices. One NoticePresenter serves
 * both and reports back through the AppealView callbacks. onCreate builds the views, loads the
 * appeal list with sortOrders[0], and registers a receiver that reloads appeals when an answer
 * broadcast arrives. In the notice tab, currentPage counts the pages already shown and totalPages
 * comes from each response. Pull-down starts again from page 1, and pull-up asks for currentPage +
 * 1 until the last page. A single empty view and a single load-failed view report state for
 * whichever list is visible.
 */
package com.zalteria.xcleaner.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalteria.xcleaner.R;
import com.zalteria.xcleaner.adapter.AppealListAdapter;
import com.zalteria.xcleaner.adapter.NoticeAdapter;
import com.zalteria.xcleaner.bean.AppealItemInfo;
import com.zalteria.xcleaner.bean.NoticeItemInfo;
import com.zalteria.xcleaner.component.pulltorefresh.library.PullToRefreshBase;
import com.zalteria.xcleaner.component.pulltorefresh.library.PullToRefreshListView;
import com.zalteria.xcleaner.component.swipebacklayout.lib.app.SwipeBackActivity;
import com.zalteria.xcleaner.door.NoticePresenter;
import com.zalteria.xcleaner.view.AppealView;

import java.util.List;

/**
 * 申诉回复列表与公告列表
 */
public class MessageReplyActivity extends SwipeBackActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, AppealView {

    private AppealListAdapter appealAdapter;
    private NoticeAdapter noticeAdapter;
    private PullToRefreshListView orderListView;
    private PullToRefreshListView noticeListView;
    private NoticePresenter appealPresenter;

    /**
     * Sort keys passed to the presenter. The appeal list is requested with index 0 from onCreate,
     * the tab switch and the retry click.
     */
    private final static String[] sortOrders = new String[]{"orderByAppealDate",
            "orderByAnswerDate", "orderByCleanOrderNo", "orderByNotAnswerDate"};
    private View loadingFailView;
    private View emptyOrderView;

    private RadioButton orderByTimeButton;
    private RadioButton noticeButton;
    /**
     * Number of notice pages already delivered. While it is 0, the next response replaces the list
     * instead of appending.
     */
    private int currentPage = 0;
    /**
     * Page count from the latest notice response; pull-up stops asking for more once currentPage
     * reaches it.
     */
    private int totalPages = 0;

    public static Intent newIntent(Context context) {
        return new Intent(context, MessageReplyActivity.class);
    }

    /**
     * Must run before any request, because it creates appealPresenter and both adapters that the
     * callbacks use. The notice list starts hidden because onCreate loads the appeal list first.
     */
    private void initViews() {
        loadingFailView = this.findViewById(R.id.loading_fail);
        emptyOrderView = this.findViewById(R.id.none_order_record);

        noticeButton = (RadioButton) this.findViewById(R.id.btn_notice);
        orderByTimeButton = (RadioButton) this.findViewById(R.id.btn_order_by_time);
        orderListView = (PullToRefreshListView) this.findViewById(R.id.pull_refresh_list);
        noticeListView = (PullToRefreshListView) this.findViewById(R.id.pull_refresh_list_notice);
        noticeListView.setVisibility(View.GONE);
        // The activity is passed as the view, so presenter results come back to the AppealView
        // methods below.
        appealPresenter = new NoticePresenter(this);
        appealAdapter = new AppealListAdapter(this, appealPresenter);
        orderListView.setAdapter(appealAdapter);
        orderListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pulling the appeal list shows the waiting dialog and reloads through the
                        // presenter; the pull ends when stopOrderRefresh calls onRefreshComplete.
                        showWaitingDialog();
                        appealPresenter.reloadNotices();
                    }
                });
        noticeAdapter = new NoticeAdapter(this);
        noticeListView.setAdapter(noticeAdapter);
        noticeListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    // 下拉加载最新数据
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        //将页码置为0
                        currentPage = 0;
                        // The label records when this pull happened; it is shown on the top
                        // loading layout only.
                        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                        // 设置新的标签
                        refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
                        // With currentPage reset to 0, this asks for page 1, and showNoticeList
                        // then replaces the adapter contents instead of appending.
                        appealPresenter.requestNoticePage(true, currentPage + 1);

                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Example: totalPages is 3 and two pages are loaded, so currentPage is 2
                        // and page 3 is requested. Once currentPage reaches 3, the else branch
                        // runs instead.
                        if (currentPage < totalPages) {
                            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                            // 设置新的标签
                            refreshView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
                            refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
                            appealPresenter.requestNoticePage(true, currentPage + 1);
                        } else {// 隐藏加载刷新headview
                            refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.no_more_data));
                            // Removing first leaves only one pending stop. The pull closes 500 ms
                            // later, so the no-more-data label stays visible during that time.
                            mainHandler.removeCallbacks(stopRefreshRunnable);
                            mainHandler.postDelayed(stopRefreshRunnable, 500);
                        }

                    }


                });


        RadioGroup group = (RadioGroup) this.findViewById(R.id.tab);
        group.setOnCheckedChangeListener(this);
        loadingFailView.setOnClickListener(this);
    }

    @Override
    protected void setTitleBarTopMargin(int statusBarHeight) {
        setViewTopMargin(statusBarHeight, R.id.title_bar);
    }


    @Override
    public void showAppealList(List<AppealItemInfo> appeals) {
        // A null or empty list shows the empty view and returns before setAppealItems, so the
        // adapter keeps its previous items.
        if (appeals == null || appeals.isEmpty()) {
            showEmpty();
            return;
        }
        hideStateViews();
        appealAdapter.setAppealItems(appeals);
        appealAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoticeList(List<NoticeItemInfo> noticeList, int totalPageSize) {
        // On the first page the adapter is replaced even when the list is null or empty, and the
        // empty view is toggled. Later pages are appended and always hide the state views.
        if (currentPage == 0) {
            if (noticeList == null || noticeList.size() == 0) {
                Log.v("公告", "" + (noticeList == null ? 0 : noticeList.size()));
                showEmpty();
            } else {
                hideStateViews();
            }
            noticeAdapter.setNotices(noticeList);
        } else {
            hideStateViews();
            noticeAdapter.addNotices(noticeList);
        }
        noticeAdapter.notifyDataSetChanged();
        // Incremented after each delivered page, so it equals the number of the page just shown.
        // Example: after page 1 it is 1, and pull-up asks for 2.
        currentPage++;
        totalPages = totalPageSize;
        Log.v("总页数", "" + totalPageSize);
        // Also ends the dialog shown by the appeal tab switch, since both lists report to the same
        // screen.
        hideWaitingDialog();
    }

    @Override
    public void onLoadFailed() {
        showLoadFailed();
    }

    public void hideStateViews() {
        emptyOrderView.setVisibility(View.GONE);
        loadingFailView.setVisibility(View.GONE);
    }

    @Override
    public void onRequestError(String tips) {
        // A failure before any notice page loaded shows the failure view. On later pages the
        // notices already shown stay visible.
        if (currentPage == 0) {
            showLoadFailed();
        } else {
            hideStateViews();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.btn_order_by_time:
                // 按时间显示申诉列表
                showWaitingDialog();
                hideStateViews();
                noticeListView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);
                // Each switch back to this tab fetches again with sortOrders[0] instead of reusing
                // the loaded list.
                appealPresenter.requestNotices(sortOrders[0]);
                break;
            case R.id.btn_notice:
                // 显示公告列表
                hideStateViews();
                orderListView.setVisibility(View.GONE);
                noticeListView.setVisibility(View.VISIBLE);
                // Resetting to 0 makes the new first page replace the old notice list in
                // showNoticeList.
                currentPage = 0;
                appealPresenter.requestNoticePage(true, currentPage + 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loading_fail) {
            // Retries whichever tab is checked. For notices it asks for currentPage + 1, the page
            // that was not yet delivered.
            if (noticeButton.isChecked()) {
                appealPresenter.requestNoticePage(true, currentPage + 1);
            } else if (orderByTimeButton.isChecked()) {
                appealPresenter.requestNotices(sortOrders[0]);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setupStatusBarPadding();
        initViews();
        showWaitingDialog();
        // Depends on initViews having created appealPresenter.
        appealPresenter.requestNotices(sortOrders[0]);
        //接收到申诉回复时需要刷新列表
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xbed.action.RECEIVE_APPEAL_ANSWER");
        // Android 13 and up needs the export flag; NOT_EXPORTED limits the answer broadcast to
        // senders in this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(answerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(answerReceiver, filter);
        }
    }

    //广播接收者，接收到申诉回复信息后会对申诉信息列表进行刷新
    private BroadcastReceiver answerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Comparing from the constant side means a null action does not throw; any other
            // action is ignored.
            if ("com.xbed.action.RECEIVE_APPEAL_ANSWER".equals(intent.getAction())) {
                //重新加载申诉回复列表的数据
                appealPresenter.reloadNotices();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, which runs each time before this can be
        // reached.
        unregisterReceiver(answerReceiver);
    }

    public void showLoadFailed() {
        // 显示加载失败视图
        emptyOrderView.setVisibility(View.GONE);
        loadingFailView.setVisibility(View.VISIBLE);
    }

    public void showEmpty() {
        //无消息：显示无消息提示
        emptyOrderView.setVisibility(View.VISIBLE);
        loadingFailView.setVisibility(View.GONE);
    }

    @Override
    public void stopNoticeRefresh() {
        noticeListView.onRefreshComplete();
    }

    @Override
    public void stopOrderRefresh() {
        orderListView.onRefreshComplete();
    }

    /**
     * Created with the activity's thread, so stopRefreshRunnable runs on the UI thread where list
     * views may be touched.
     */
    private Handler mainHandler = new Handler();
    /**
     * Kept as a field so removeCallbacks in pull-up can find the same instance to cancel.
     */
    private Runnable stopRefreshRunnable = new Runnable() {

        @Override
        public void run() {
            noticeListView.onRefreshComplete();
        }
    };
}
