/*
 * Shows the user's grabbed duty tasks and opens an order detail screen when an item's action is
 * tapped. Tasks load at start when the duty flag is 1, again on event 128, which the order
 * fragment posts after a grab, and on event 4 once the flag is 1. Each result of type 128 replaces
 * the list and posts the service count under event 1, which the activity shows as the task tab's
 * badge.
 */
package com.zalteria.xcleaner.ui.onduty.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalteria.xcleaner.adapter.OnDutyTaskAdapter;
import com.zalteria.xcleaner.bean.duty.OnDutyInfo;
import com.zalteria.xcleaner.bean.duty.OnDutyTaskListResponse;
import com.zalteria.xcleaner.component.MyImageView;
import com.zalteria.xcleaner.model.HttpResult;
import com.zalteria.xcleaner.presenter.order.OrderListPresenter;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.base.fragment.BaseListFragment;
import com.zalteria.xcleaner.ui.onduty.OndutyOrderDetailActivity;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.EventBus;

import java.util.ArrayList;

public class OndutyTaskListFragment extends BaseListFragment implements OnDutyTaskAdapter.OnGrabClickListener, EventBus.EventListener {
    /**
     * This list is shared with the adapter and refilled in place on each load.
     */
    private ArrayList<Object> dataList = new ArrayList<>();
    private OnDutyTaskAdapter adapter;
    private OrderListPresenter presenter;
    private OnDutyInfo dutyInfo;
    private View loadingFailView;
    private View noOrderView;
    private TextView messageView;
    private MyImageView emptyImageView;

    @Override
    public void initViews() {
        loadingFailView = rootView.findViewById(R.id.loading_fail);
        noOrderView = rootView.findViewById(R.id.none_order_record);
        messageView = (TextView) rootView.findViewById(R.id.tv_msg);
        emptyImageView = (MyImageView) rootView.findViewById(R.id.icon_nodata);
        adapter = new OnDutyTaskAdapter(context, dataList);
        // Mode 1 sets this adapter apart from the order fragment's, which keeps the default mode.
        adapter.setMode(1);
        adapter.setListener(this);
        setListAdapter(adapter);
        presenter = new OrderListPresenter(this);
        if (AppApplication.getInstance().getDutyFlag() == 1) {
            // 已开通
            noOrderView.setVisibility(View.GONE);
            presenter.loadDutyTasks();
        } else {
            // 未开通提示
            noOrderView.setVisibility(View.VISIBLE);
            emptyImageView.setImageResource(R.drawable.icon_no_duty);
            messageView.setText("您暂未开通值班管家权限，\n如需了解，请联系客服");
        }
        EventBus.register(this);
    }

    @Override
    public void onEvent(int eventType, Bundle bundle) {
        // Reloads the tasks after a grab made in the order list.
        if (eventType == 128) {// 任务抢单成功
            if (presenter != null) {
                presenter.loadDutyTasks();
            }
        } else if (eventType == 4) {// 权限状态变化
            // Uses the same flag rule as initViews: a flag of 1 hides the empty view and loads
            // tasks, and any other value shows the not-enabled message.
            if (AppApplication.getInstance().getDutyFlag() == 1) {
                // 已开通
                noOrderView.setVisibility(View.GONE);
                presenter.loadDutyTasks();
            } else {
                // 未开通提示
                noOrderView.setVisibility(View.VISIBLE);
                emptyImageView.setImageResource(R.drawable.icon_no_duty);
                messageView.setText("您暂未开通值班管家权限，\n如需了解，请联系客服");
            }
        }
    }

    @Override
    public void onDutyAction(int position, OnDutyInfo info) {
        // Passes the order id to the detail screen under the key "id".
        dutyInfo = info;
        Bundle bundle = new Bundle();
        bundle.putString("id", dutyInfo.getDutyOrderIdText());
        Intent intent = new Intent(getActivity(), OndutyOrderDetailActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);

    }

    // send message to update title
    private void sendTaskNumber(int totalNumber) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("taskNumber", totalNumber);
        EventBus.post(1, mBundle);
    }


    @Override
    public void onSuccess(HttpResult data) {
        switch (data.getType()) {
            case 128:
                dataList.clear();
                OnDutyTaskListResponse response = (OnDutyTaskListResponse) data.getData();
                dataList.addAll(response.getData().getList());
                adapter.notifyDataSetChanged();
                // The badge count is the server's service number, not the number of rows added.
                sendTaskNumber(response.getData().getServiceNum());
                // The empty-state view shows when the reply held no tasks.
                noOrderView.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_onduty_task_list;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }
}
