/*
 * Lists the cleaner's appeals in a pull-to-refresh list and lets radio tabs pick the server-side
 * sort order. onCreate inflates the layout, then initViews creates the presenter and adapter, and
 * the first load uses the appeal-date key. The presenter answers through the AppealView callbacks:
 * showAppeals replaces the adapter data, and finishRefresh ends the pull gesture.
 */
package com.zalteria.xcleaner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.zalteria.xcleaner.adapter.AppealAdapter;
import com.zalteria.xcleaner.bean.AppealResponse;
import com.zalteria.xcleaner.component.pulltorefresh.library.PullToRefreshListView;
import com.zalteria.xcleaner.component.swipebacklayout.lib.app.SwipeBackActivity;
import com.zalteria.xcleaner.presenter.AppealPresenter;
import com.zalteria.xcleaner.presenter.AppealView;

import java.util.List;

public class MessageActivity extends SwipeBackActivity implements RadioGroup.OnCheckedChangeListener, AppealView {

    /**
     * The keys are passed verbatim to AppealPresenter.loadAppeals; tabs select them by index.
     */
    private static final String[] sortOptions = new String[]{
            "orderByAppealDate",
            "orderByAnswerDate",
            "orderByCleanOrderNo",
            "orderByNotAnswerDate"
    };

    private PullToRefreshListView listView;

    AppealPresenter presenter;

    private AppealAdapter adapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, MessageActivity.class);
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        presenter = new AppealPresenter(this);
        // The adapter receives the presenter, so row actions can call back into it.
        adapter = new AppealAdapter(this, presenter);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new AppealRefreshListener(this));
        ((RadioGroup) findViewById(R.id.tab)).setOnCheckedChangeListener(this);
    }

    @Override
    public void showAppeals(List<AppealResponse> appealResponse) {
        adapter.setData(appealResponse);
        // The list only redraws after notifyDataSetChanged, so setData alone is not enough.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefresh() {
        listView.onRefreshComplete();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab change starts a new load; an id not listed here leaves the current list
        // unchanged.
        switch (checkedId) {
            case R.id.btn_order_by_time:
                presenter.loadAppeals(sortOptions[0]);
                break;
            case R.id.btn_order_by_reply_time:
                presenter.loadAppeals(sortOptions[1]);
                break;
            case R.id.btn_order_by_order_no:
                presenter.loadAppeals(sortOptions[2]);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initViews();
        // This has to follow initViews, which creates the presenter. The first load is issued
        // directly because no tab change event fires at startup.
        presenter.loadAppeals(sortOptions[0]);
    }
}
