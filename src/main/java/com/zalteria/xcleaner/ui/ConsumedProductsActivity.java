/*
 * Shows the consumable items for a cleaning order in a RecyclerView, lets the cleaner enter
 * replacement quantities and submits them as JSON through ConsumedProductsPresenter; success moves
 * on to UploadRoomPictureActivity. While the data is loaded and the screen is not stopped, a
 * Handler message 1 repeats a spoken reminder every AppConstants.urgeIntervalSeconds. The flags
 * stopped and dataLoaded gate that chain; onResume re-arms it, and onStop, onDestroy and a submit
 * attempt stop it. onCreate creates the presenter and the adapter before readIntentExtras sends
 * the load request.
 */
package com.zalteria.xcleaner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.zalteria.xcleaner.adapter.ConsumedProductsAdapter;
import com.zalteria.xcleaner.bean.notice.ConsumedProductsItem;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.door.ConsumedProductsPresenter;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.AppConstants;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.view.ConsumedProductsView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 客房保洁-易耗品详情
 */
public class ConsumedProductsActivity extends OrderMakingActivity implements ConsumedProductsView {

    @ViewInject(R.id.ry_consumed_product)
    private RecyclerView recyclerView;
    @ViewInject(R.id.btn_post_consumed)
    private Button postButton;

    private LinearLayoutManager layoutManager;
    private ConsumedProductsAdapter adapter;
    private ConsumedProductsPresenter presenter;
    private int roomId;
    private int cleanOrderId;
    private int cleanSource;
    private String roomAddress;
    /**
     * Set by onStop, onDestroy and a submit attempt and cleared by onResume; while true,
     * speakCheckReminder neither speaks nor reschedules.
     */
    private boolean stopped;
    /**
     * Set once products arrive and never cleared, so reminders speak only after the first
     * successful load.
     */
    private boolean dataLoaded;

    /**
     * Message 1 runs speakCheckReminder, which posts the next message 1 itself, so the reminder
     * repeats as a chain with at most one message pending.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == 1) {
                speakCheckReminder();
            }
        }
    };

    /**
     * Packs the extras under the keys readIntentExtras reads; a missing int extra reads back as 0.
     */
    public static Intent createIntent(Context context, int roomID, int orderID, String address, int cleanSource) {
        Intent intent = new Intent(context, ConsumedProductsActivity.class);
        intent.putExtra("room_id", roomID);
        intent.putExtra("clean_order_id", orderID);
        intent.putExtra("cleanSource", cleanSource);
        intent.putExtra("room_address", address);
        return intent;
    }

    @Event({R.id.btn_post_consumed, R.id.view_loading})
    private void onButtonClick(View view){
        switch (view.getId()){
            case R.id.btn_post_consumed:
                Log.v("易耗品", adapter.buildProductsJson());
                // buildProductsJson returns this exact message in place of JSON when quantities
                // are incomplete, so equality with it means the input is incomplete and nothing is
                // sent.
                if (adapter.buildProductsJson().equals("物品更换补充数量填写不完整，请检查后再提交")) {
                    showToast("物品更换补充数量填写不完整，请检查后再提交");
                }else {
                    // Clears any pending reminder and sets stopped before the confirm dialog, so
                    // the spoken reminders stop once submission begins.
                    refreshHandler.removeMessages(1);
                    stopped = true;
                    AppApplication.getInstance().speakResource(R.string.consumed_products_notice);
                    DialogUtils.showConsumedProductsDialog(this, new DialogCallbacks.OnDialogClickListener() {
                        @Override
                        public void onDialogClick(CustomDialog dialog, View contentView, View triggerView) {
                            dialog.dismiss();
                            switch (contentView.getId()) {
                                // Only the confirm button submits; any other dialog control just
                                // closes the dialog.
                                case R.id.confirm_tv:
                                    presenter.submitConsumedProducts(adapter.buildProductsJson(), cleanOrderId);
                                    break;
                            }
                        }
                    });
                }
                break;
            case R.id.view_loading:
                // A tap on the loading view retries the load after showError.
                presenter.requestConsumedProducts(cleanOrderId, roomId);
                break;
        }
    }

    // 未提交且数据已加载时，定时语音提醒检查易耗品
    private void speakCheckReminder() {
        // Speaks only when not stopped and data is loaded, and reschedules only then, so a false
        // flag ends the chain.
        if (!stopped && dataLoaded) {
            AppApplication.getInstance().speakResource(R.string.check_consumed_products_speech);
            // The interval is AppConstants.urgeIntervalSeconds seconds. For example, 30 gives 30000 ms.
            refreshHandler.sendEmptyMessageDelayed(1, AppConstants.urgeIntervalSeconds * 1000);
        }
    }

    private void readIntentExtras() {
        roomId = getIntent().getIntExtra("room_id", 0);
        cleanOrderId = getIntent().getIntExtra("clean_order_id", 0);
        roomAddress = getIntent().getStringExtra("room_address");
        // The load request goes out here, so the presenter must already exist; cleanSource is read
        // afterwards and is used only on success.
        presenter.requestConsumedProducts(cleanOrderId, roomId);
        cleanSource = getIntent().getIntExtra("cleanSource",0);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ConsumedProductsAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getOrderId() {
        return cleanOrderId;
    }

    @Override
    protected void setTitleBarTopMargin(int statusBarHeight) {
        setViewTopMargin(statusBarHeight, R.id.title_bar);
    }

    @Override
    public void showConsumedProducts(final List<ConsumedProductsItem> productsList) {
        hideWaitingDialog();
        // cleanOrderId is passed along with the rows so the adapter can tie the quantities to this
        // order.
        adapter.prepareProducts(productsList, cleanOrderId);
        adapter.notifyDataSetChanged();
        dataLoaded = true;
        // Cancels any pending reminder before speaking at once, so that only one chain runs after
        // the data arrives.
        refreshHandler.removeMessages(1);
        speakCheckReminder();
        // Submitting becomes possible only after a successful load; showError turns it off again.
        postButton.setEnabled(true);
    }

    @Override
    public void showSuccess() {
        showToast("提交成功");
        startActivity(UploadRoomPictureActivity.newIntent(this, roomId, cleanOrderId, roomAddress, cleanSource));
        finish();
    }

    @Override
    public void submitWithoutProducts() {
        // Submits with null in place of product JSON for the same order.
        presenter.submitConsumedProducts(null, cleanOrderId);
    }

    @Override
    public void showError(String error) {
        hideWaitingDialog();
        // A load failure switches to the loading state, from which a tap retries, and disables
        // submitting.
        showLoadingState();
        showToastMessage(error);
        postButton.setEnabled(false);
    }

    @Override
    public void showSubmitError(String error) {
        // A submit failure keeps the list and the button as they are, so the cleaner can try
        // again.
        hideWaitingDialog();
        showToastMessage(error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumed_products);
        setupStatusBarPadding();
        initLoadingViews();
        presenter = new ConsumedProductsPresenter(this);
        initRecyclerView();
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        refreshHandler.removeMessages(1);
        stopped = true;
        Log.v("退出","退出了");
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopped = false;
        // With no reminder pending, one is scheduled one interval from now. With one pending, it
        // is cancelled and the reminder speaks at once, which reschedules only when the data is
        // loaded.
        if (!refreshHandler.hasMessages(1)) {
            refreshHandler.sendEmptyMessageDelayed(1, AppConstants.urgeIntervalSeconds * 1000);
        } else {
            refreshHandler.removeMessages(1);
            speakCheckReminder();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping only sets the flag, so a pending message still fires but ends the chain without
        // speaking.
        stopped = true;
    }
}
