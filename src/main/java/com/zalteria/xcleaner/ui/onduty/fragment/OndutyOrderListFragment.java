/*
 * Shows the list of available duty orders, lets the user grab one, and polls for new orders every
 * five seconds once the first list load succeeds. The presenter reports back through onSuccess,
 * keyed by result type: 120 for the order list, 121 for a grab attempt, and 85, whose success
 * sends the grab again. A Timer thread posts to uiHandler so reloads run on the handler's thread.
 * The pollState field, set from EventBus events, pauses polling while it equals 1. A successful
 * grab is posted as event 128, which the task fragment uses to reload its tasks.
 */
package com.zalteria.xcleaner.ui.onduty.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalteria.xcleaner.adapter.OnDutyTaskAdapter;
import com.zalteria.xcleaner.bean.duty.OnDutyInfo;
import com.zalteria.xcleaner.bean.duty.OnDutyOrderDataInfo;
import com.zalteria.xcleaner.bean.duty.OnDutyOrderListResponse;
import com.zalteria.xcleaner.component.MyImageView;
import com.zalteria.xcleaner.model.HttpResult;
import com.zalteria.xcleaner.presenter.order.OrderListPresenter;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.base.fragment.BaseListFragment;
import com.zalteria.xcleaner.ui.materials_management.popup.ClickEvent;
import com.zalteria.xcleaner.ui.materials_management.popup.SingleButtonPopup;
import com.zalteria.xcleaner.ui.onduty.insurance.InsurancePopup;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.EventBus;
import widget.popup.GrabSuccessPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OndutyOrderListFragment extends BaseListFragment implements OnDutyTaskAdapter.OnGrabClickListener, EventBus.EventListener {
    private static final String TAG = "OnDutyOrderListFragment";
    /**
     * This list is shared with the adapter by reference. refreshList replaces its contents in
     * place, so the adapter keeps seeing the same object.
     */
    private ArrayList<Object> dataList = new ArrayList<>();
    private OnDutyTaskAdapter adapter;
    private OrderListPresenter presenter;
    /**
     * Holds the order last passed to onDutyAction. Type 85 results and the insurance dialog reuse
     * its id, so they depend on a grab having been started.
     */
    private OnDutyInfo dutyInfo;
    private View loadingFailView;
    private View noOrderView;
    private LinearLayout container;
    private TextView messageView;
    private MyImageView emptyImageView;
    /**
     * The first poll fires after 5000 ms and then repeats every 5000 ms.
     */
    private int pollDelayMs = 5000;
    private int pollPeriodMs = 5000;
    private Timer pollTimer = null;
    private TimerTask pollTask = null;
    /**
     * Holds the newest creation time seen in a list response. It starts at 0, so the first
     * response with a positive value triggers the new-order announcement.
     */
    private long lastCreateDate = 0;
    /**
     * While this is 1, both the timer task and the handler skip reloading. Any other value lets
     * polls run.
     */
    private int pollState = 0;

    @Override
    public void initViews() {
        loadingFailView = rootView.findViewById(R.id.loading_fail);
        noOrderView = rootView.findViewById(R.id.none_order_record);
        container = (LinearLayout) rootView.findViewById(R.id.app_widget);
        messageView = (TextView) rootView.findViewById(R.id.tv_msg);
        emptyImageView = (MyImageView) rootView.findViewById(R.id.icon_nodata);
        presenter = new OrderListPresenter(this);
        // A duty flag of 1 means the feature is open, so orders load at once behind a loading
        // indicator. Otherwise the not-enabled empty state is shown, and nothing loads until event
        // 4 reports a change.
        if (AppApplication.getInstance().getDutyFlag() == 1) {
            // 已开通
            noOrderView.setVisibility(View.GONE);
            showLoading();
            presenter.loadDutyOrders();
        } else {
            // 未开通提示
            noOrderView.setVisibility(View.VISIBLE);
            emptyImageView.setImageResource(R.drawable.icon_no_duty);
            messageView.setText("您暂未开通值班管家权限，\n如需了解，请联系客服");
        }
        // The adapter is created in both branches, so later loads after event 4 have a list to
        // fill.
        adapter = new OnDutyTaskAdapter(context, dataList);
        adapter.setListener(this);
        setListAdapter(adapter);
        EventBus.register(this);
    }

    /**
     * Event 120 copies the bundle's "type" into pollState, but only once the timer exists and the
     * flag is 1. For example, type 1 pauses polling and type 0 resumes it. Event 4 re-reads the
     * flag: if it is 1, it clears the pause and reloads; otherwise it sets the pause and shows the
     * empty state.
     */
    @Override
    public void onEvent(int eventType, Bundle bundle) {
        int index = AppApplication.getInstance().getDutyFlag();
        if (eventType == 120) {
            if (pollTimer != null) {
                if (index == 1) {// 已开通
                    pollState = bundle.getInt("type");
                }
            }
        } else if (eventType == 4) {// 权限状态变化
            if (index == 1) {
                pollState = 0;
                // 已开通
                noOrderView.setVisibility(View.GONE);
                showLoading();
                presenter.loadDutyOrders();
            } else {
                pollState = 1;
                // 未开通提示
                noOrderView.setVisibility(View.VISIBLE);
                emptyImageView.setImageResource(R.drawable.icon_no_duty);
                messageView.setText("您暂未开通值班管家权限，\n如需了解，请联系客服");
            }
        }
    }

    @Override
    public void onDutyAction(int position, OnDutyInfo info) {
        showLoading();
        MobclickAgent.onEvent(getActivity(), "get_duty_list");
        // Stores the order before the request so the 85 and insurance paths can reuse its id.
        // onSuccess clears the loading indicator.
        dutyInfo = info;
        presenter.grabDutyOrder(info.getDutyOrderIdText());
    }

    private void refreshList(List<OnDutyInfo> list) {
        dataList.clear();
        dataList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(HttpResult data) {
        // hideLoading runs for every result type, including ones not handled below.
        hideLoading();
        switch (data.getType()) {
            case 120: {
                OnDutyOrderListResponse response = (OnDutyOrderListResponse) data.getData();
                OnDutyOrderDataInfo mOnDutyOrderDataInfo = response.getData();
                if (mOnDutyOrderDataInfo != null) {
                    Log.i(TAG, "onSuccess: lastCreateDate=" + lastCreateDate + "mOnDutyOrderDataInfo" +
                            ".getLastCreateDate()=" + mOnDutyOrderDataInfo.getLastCreateDate());
                    // If the new time equals the stored one, nothing changes. If it is greater,
                    // the new order is announced by speech and the time is stored. If it is
                    // smaller, the time is stored silently. For example, with 1000 stored, a
                    // response of 1500 is announced and stored, and a later 900 is stored without
                    // a word.
                    if (mOnDutyOrderDataInfo.getLastCreateDate() == lastCreateDate) {
                    } else if (mOnDutyOrderDataInfo.getLastCreateDate() > lastCreateDate) {
                        AppApplication.getInstance().speak("发现新的值班单");
                        lastCreateDate = mOnDutyOrderDataInfo.getLastCreateDate();
                    } else {
                        lastCreateDate = mOnDutyOrderDataInfo.getLastCreateDate();
                    }
                    refreshList(mOnDutyOrderDataInfo.getList());
                    // The list refreshes on every non-null payload. startPolling builds a timer
                    // only when none exists, so repeated calls add no extra timers.
                    startPolling();
                    noOrderView.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
                }
            }
            break;
            case 121:
                // Code "0003" asks for insurance first, so neither the success popup nor a reload
                // happens.
                if ("0003".equals(data.getCode())) {// 服务端要求买保险
                    showInsuranceDialog();
                } else {
                    if (data.isSuccess()) {
                        showGrabSuccess();
                        MobclickAgent.onEvent(getActivity(), "get_duty_list_success");
                    }
                    // Reloads after both success and failure, so the list reflects the latest
                    // state of the orders.
                    presenter.loadDutyOrders();
                }
                break;
            case 85: {
                if (data.isSuccess()) {
                    showGrabSuccess();
                    presenter.grabDutyOrder(dutyInfo.getDutyOrderIdText());
                } else {
                    showToast(data.getMessage());
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        noOrderView.setVisibility(View.VISIBLE);
    }

    GrabSuccessPopup grabSuccessPopup;

    /**
     * Posts 128 first so the task list reloads, then speaks the success message. One popup is kept
     * per fragment and is dismissed before being shown again.
     */
    private void showGrabSuccess() {
        EventBus.post(128, null);
        AppApplication.getInstance().speak("您已抢到值班单，请关注任务列表");
        if (grabSuccessPopup == null) {
            grabSuccessPopup = new GrabSuccessPopup(getActivity(), "抢单成功", "您已抢到值班单，请关注任务列表");
        }
        grabSuccessPopup.dismiss();
        grabSuccessPopup.showAsDropDown(container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_onduty_order_list;
    }

    /**
     * A new popup is built on each call. Its listener buys insurance for the stored order using
     * the order's id and insurance date text, and it runs for whichever result code the popup
     * reports.
     */
    public void showInsuranceDialog() {
        InsurancePopup insurancePopup = new InsurancePopup(getActivity(), "保险通知", "您暂未购买保险，为了保障您的人身权益，系统将会从您的账户收益中为您代购保险（保险费：1.00元/日）");
        insurancePopup.setDismissListener(new SingleButtonPopup.ClickListener() {
            @Override
            public void onResult(ClickEvent event) {
                presenter.buyInsurance(dutyInfo.getDutyOrderIdText(), dutyInfo.getBuyInsuranceDateText());
            }
        });
        insurancePopup.showAsDropDown(container);
    }

    /**
     * run executes on the Timer's background thread, so it only posts message 1 and skips the post
     * while paused. The timer stops only when onDestroy cancels it.
     */
    private void startPolling() {
        if (pollTimer == null) {
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    if (pollState == 1)
                        return;
                    Log.i(TAG, "run: ========值班单轮询开始开始=======");
                    Message msg = new Message();
                    msg.what = 1;
                    uiHandler.sendMessage(msg);
                }
            };
            pollTimer = new Timer();
            pollTimer.schedule(pollTask, pollDelayMs, pollPeriodMs);
        }
    }


    /**
     * pollState is checked again here because it can change between posting and handling.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    if (pollState == 1)
                        return;
                    presenter.loadDutyOrders();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pollTimer != null) {
            Log.i(TAG, "onDestroy: 取消轮询");
            pollTimer.cancel();
        }
        EventBus.unregister(this);
    }
}
