package com.zalteria.xcleaner.ui.onduty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteria.xcleaner.adapter.OnDutyDetailAdapter;
import com.zalteria.xcleaner.bean.RoomInfo;
import com.zalteria.xcleaner.bean.duty.DutyDetailInfo;
import com.zalteria.xcleaner.bean.duty.DutyDetailResponse;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.model.HttpResult;
import com.zalteria.xcleaner.presenter.order.DutyOrderPresenter;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.RoomDetailNavigationActivity;
import com.zalteria.xcleaner.ui.base.XBeadBaseActivity;
import com.zalteria.xcleaner.ui.materials_management.popup.ClickEvent;
import com.zalteria.xcleaner.ui.materials_management.popup.SingleButtonPopup;
import com.zalteria.xcleaner.ui.materials_management.popup.dialog.ConfirmDialog;
import com.zalteria.xcleaner.ui.onduty.item.OndutyItem;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.utils.EventBus;
import com.zalteria.xcleaner.utils.SpanTextBuilder;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

import widget.NoScrollListView;

/**
 * Displays one duty order and moves it through its states. onCreate reads the order id, binds the
 * list adapter and asks DutyOrderPresenter to load the detail. Every presenter reply returns
 * through showResult, switched on the result type. A detail result fills the info rows, the time
 * and content texts, and sets the action button from the order status; the button then calls
 * startDuty, endDuty or the appeal dialog. A successful start reloads the detail. A successful end
 * asks for confirmation before confirmDutyComplete. A successful confirmation opens
 * OndutyOrderCompleteActivity with the price and closes this screen.
 */
public class OndutyOrderDetailActivity extends XBeadBaseActivity implements View.OnClickListener, OnDutyDetailAdapter.OnDutyClickListener, EventBus.EventListener {
    private static final String TAG = "OndutyOrderDetailActivi";
    @ViewInject(R.id.list_view)
    private NoScrollListView listView;
    @ViewInject(R.id.tv_times)
    private TextView timesText;
    @ViewInject(R.id.tv_info)
    private TextView infoText;
    @ViewInject(R.id.btn_start)
    private Button startButton;

    /**
     * Null until the first type-129 result arrives; onClick ignores the button until then.
     */
    private DutyDetailInfo detailInfo;
    private OnDutyDetailAdapter adapter;
    private ArrayList<Object> itemList = new ArrayList<>();
    private String orderId;
    @ViewInject(R.id.rl_head_view)
    RelativeLayout headView;

    private DutyOrderPresenter presenter;

    private void fillDetailItems() {
        // The adapter holds this same list object from onCreate, so it is cleared and refilled in
        // place, then notified; replacing the list would leave the adapter showing old rows.
        itemList.clear();
        OndutyItem phoneItem = new OndutyItem();
        OndutyItem incomeItem = new OndutyItem();
        OndutyItem infoItem = new OndutyItem();
        OndutyItem locationItem = new OndutyItem();

        phoneItem.setTitle(getString(R.string.tv_onduty_detail_phone));
        phoneItem.setContent(detailInfo.getContactPhone());

        incomeItem.setTitle(getString(R.string.tv_onduty_details_income));
        incomeItem.setContent(detailInfo.getPriceText());

        infoItem.setTitle(getString(R.string.tv_onduty_info));
        infoItem.setContent(detailInfo.getBuildingName());

        // For example, distance text "350m" and address "X Road" give "距离350m,X Road".
        String locationString = String.format("距离%s,%s", detailInfo.getDistanceText(), detailInfo.getBuildingAddress());
        locationItem.setTitle(getString(R.string.tv_onduty_details_location));
        locationItem.setContent(locationString);

        itemList.add(phoneItem);
        itemList.add(incomeItem);
        itemList.add(infoItem);
        itemList.add(locationItem);
        adapter.notifyDataSetChanged();
    }

    private void showFinishConfirmDialog() {
        ConfirmDialog alertDialog = new ConfirmDialog(this);
        alertDialog.setTitle("结束值班单");
        alertDialog.setMessage("您是否已完成工作内容？");
        alertDialog.setDismissListener(new SingleButtonPopup.ClickListener() {
            @Override
            public void onResult(ClickEvent event) {
                // Code 257 from the dialog returns without confirming; any other code sends
                // confirmDutyComplete for this order.
                if (event.getCode() == 257){
                    return;
                }
                presenter.confirmDutyComplete(orderId);
            }
        });

        // Showing is wrapped for the UI thread, where runOnUiThread runs it at once if already
        // there. The popup is anchored below the title bar.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                alertDialog.showAsDropDown(findViewById(R.id.title_bar));
            }
        };
        runOnUiThread(runnable);
    }

    private void updateStartButton() {
        // Statuses 1 to 4 set the label; any other value leaves the current text. Only status 4
        // greys the button, and onClick has no case for 4, so a tap then does nothing.
        switch (detailInfo.getOrderStatus()) {
            case 1:
                startButton.setText("开始服务");
                break;
            case 2:
                startButton.setText("结束服务");
                break;
            case 3:
                startButton.setText("申诉");
                break;
            case 4:
                startButton.setText("已取消");
                startButton.setBackgroundColor(getResources().getColor(R.color.textColor_remark));
                break;
        }
    }

    @Override
    public void onDutyAction() {
        // The building coordinate is used for both the hotspot and the room location. The
        // remaining numeric arguments are passed to the navigation screen's factory as they are.
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setRoomAddress(detailInfo.getBuildingAddress());
        roomInfo.setHotspotLocation(detailInfo.getBuildingCoordinate());
        roomInfo.setRoomLocation(detailInfo.getBuildingCoordinate());
        roomInfo.setRoomName(detailInfo.getBuildingName());
        startActivity(RoomDetailNavigationActivity.createIntentWithButton(this, 0L, 0, roomInfo, -1, 3, 1));
    }

    @Override
    protected void setTitleBarTopMargin(int pxValue) {
        setViewTopMargin(pxValue, R.id.title_bar);
    }

    @Override
    public void onEvent(int eventType, Bundle bundle) {
        // Event 6 closes this screen; all other events are ignored.
        switch (eventType) {
            case 6:
                finish();
                break;
        }
    }

    @Override
    public void showResult(final HttpResult result) {
        super.showResult(result);
        switch (result.getType()) {
            case 129:
                // This assumes a type-129 result always carries a DutyDetailResponse. A null inner
                // detail leaves every view as it was.
                DutyDetailResponse response = (DutyDetailResponse) result.getData();
                detailInfo = response.getData();
                if (detailInfo != null) {
                    fillDetailItems();
                    timesText.setText(String.format("服务时间： %s到%s", detailInfo.getServiceDateStartText(), detailInfo.getServiceDateEndText()));
                    infoText.setText(SpanTextBuilder.styleTitleWithDetail("工作内容\n", detailInfo.getContent(), getResources().getColor(R.color.textColor_summary), 0.0f));
                    updateStartButton();
                    // An overtime order overrides the status label and removes the click listener,
                    // so the button stops responding.
                    if (detailInfo.isOverTime()) {
                        headView.setBackgroundColor(getResources().getColor(R.color.color_E16C67));
                        startButton.setText("服务超时");
                        startButton.setBackgroundColor(getResources().getColor(R.color.textColor_remark));
                        startButton.setOnClickListener(null);
                    }
                }
                break;
            case 130:
                // The analytics event is logged for every start result, successful or not.
                com.umeng.analytics.MobclickAgent.onEvent(this, "begin_duty_list");
                if (result.isSuccess()) {
                    AppApplication.getInstance().speak("您已开始值班单服务");
                    // Reloading the detail brings back a new type-129 result, which updates the
                    // status and the button label.
                    presenter.loadDetail(orderId);
                } else {
                    showToastMessage(result.getMessage());
                }
                break;
            case 131:
                if (result.isSuccess()) {
                    // A successful end does not finish the order yet; the user must confirm in the
                    // dialog, which then calls confirmDutyComplete.
                    showFinishConfirmDialog();
                } else {
                    showToastMessage(result.getMessage());
                }
                break;
            case 133:
                if (result.isSuccess()) {
                    Bundle mBundle = new Bundle();
                    // Only the price is sent, so the completion screen falls back to its default
                    // start value of 0.
                    mBundle.putString("price", detailInfo.getPriceText());
                    Intent intent = new Intent(OndutyOrderDetailActivity.this, OndutyOrderCompleteActivity.class);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                    finish();
                } else {
                    showToastMessage(result.getMessage());
                }
                break;
            case 50:
                showToast((CharSequence) result.getMessage());
                break;
        }
    }

    @Override
    public void showMessage(String msg) {
        super.showMessage(msg);

        // Every message is spoken aloud in addition to whatever the base class does with it.
        String voice = msg;
        AppApplication.getInstance().speak(voice);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                if (detailInfo == null) {
                    return;
                }
                switch (detailInfo.getOrderStatus()) {
                    case 1:
                        com.umeng.analytics.MobclickAgent.onEvent(this, "begin_duty_list_success");
                        presenter.startDuty(orderId);
                        break;
                    case 2:
                        presenter.endDuty(orderId);
                        return;
                    case 3:
                        com.umeng.analytics.MobclickAgent.onEvent(this, "detail_complain");
                        DialogUtils.showAppealDialog(this, R.layout.dialog_appeal, new DialogCallbacks.OnDialogClickListener() {
                            @Override
                            public void onDialogClick(CustomDialog b_, View custom, View contentView) {
                                // The dialog is dismissed before the text is checked. An empty
                                // appeal only shows a prompt, and the user must reopen the dialog
                                // to try again.
                                b_.dismiss();
                                switch (custom.getId()) {
                                    case R.id.dialog_appeal_confirm:
                                        EditText editText = (EditText) contentView.findViewById(R.id.et_appeal_message);
                                        String appealText = editText.getText().toString();
                                        String appealTextMessage = appealText;
                                        if (TextUtils.isEmpty(appealTextMessage)) {
                                            showToastById(R.string.pls_say_sth);
                                            return;
                                        }

                                        // The appeal is sent with the order number from the loaded
                                        // detail, not with the orderId extra.
                                        if (detailInfo != null) {
                                            presenter.submitAppeal(detailInfo.getDutyOrderNo(), appealTextMessage);
                                        }
                                        break;
                                }
                            }
                        });
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onduty_details_view);
        setupStatusBarPadding();
        // The intent must carry extras; a missing id becomes "" and is still sent to loadDetail.
        orderId = getIntent().getExtras().getString("id", "");

        adapter = new OnDutyDetailAdapter(this, itemList);
        adapter.setOnDutyClickListener(this);
        listView.setAdapter(adapter);

        // The presenter reports back to this activity through showResult. The detail request goes
        // out before the button listener is set, and taps before the reply are ignored by the null
        // check in onClick.
        presenter = new DutyOrderPresenter(this);
        presenter.loadDetail(orderId);
        startButton.setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so onEvent only reaches a live screen.
        EventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);

    }
}
