/*
 * Shows the detail of one cleaning order and lets the cleaner appeal it. onCreate reads the order
 * number from the launching Intent, builds an OrderRecordDetailPresenter with this activity as its
 * view, shows the waiting dialog and requests the detail. The presenter then answers through
 * showOrderDetail or showError. showOrderDetail hides the waiting dialog and the failure panel,
 * then sets the status label, the header lines and each money row, hiding most rows whose amount
 * is zero. After a failure, tapping the loading-failed panel repeats the same request, and the
 * appeal dialog sends its text through the same presenter with the same orderNo.
 */
package com.zalteria.xcleaner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteria.xcleaner.R;
import com.zalteria.xcleaner.bean.OrderRecordDetailInfo;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.component.swipebacklayout.lib.app.SwipeBackActivity;
import com.zalteria.xcleaner.door.OrderRecordDetailPresenter;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.view.OrderRecordDetailView;
import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ViewInject;

public class OrderRecordDetailActivity extends SwipeBackActivity implements OrderRecordDetailView {
    /**
     * Minute-precision pattern used for both the service time line and the order-taking time line.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    @ViewInject(R.id.check_status)
    private TextView statusText;

    @ViewInject(R.id.order_no)
    private TextView orderNoText;

    @ViewInject(R.id.clean_type)
    private TextView cleanTypeText;

    @ViewInject(R.id.tv_date)
    private TextView serviceTimeText;

    @ViewInject(R.id.order_date)
    private TextView orderTimeText;

    @ViewInject(R.id.room_address)
    private TextView roomAddressText;

    @ViewInject(R.id.order_amount_price)
    private TextView orderAmountPriceText;

    /**
     * Money rows come in pairs: a RelativeLayout whose visibility showOrderDetail toggles, and a
     * TextView inside it that receives the formatted amount.
     */
    @ViewInject(R.id.order_amount)
    private RelativeLayout orderAmountLayout;

    @ViewInject(R.id.income_basic_price)
    private TextView basicPriceText;

    @ViewInject(R.id.income_basic)
    private RelativeLayout basicLayout;

    @ViewInject(R.id.income_reward_price)
    private TextView rewardPriceText;

    @ViewInject(R.id.income_reward)
    private RelativeLayout rewardLayout;

    @ViewInject(R.id.time_out_publish)
    private RelativeLayout timeOutPublishLayout;

    @ViewInject(R.id.time_out_publish_price)
    private TextView timeOutPublishPriceText;

    @ViewInject(R.id.check_fined)
    private RelativeLayout checkFinedLayout;

    @ViewInject(R.id.check_fined_price)
    private TextView checkFinedPriceText;

    @ViewInject(R.id.check_fined_detail)
    private TextView checkFinedDetailText;

    /**
     * Visible only when the order carries a non-empty fee cost name, which is written into
     * checkFinedDetailText.
     */
    @ViewInject(R.id.rl_check_fined_detail)
    private RelativeLayout checkFinedDetailLayout;

    @ViewInject(R.id.rl_welfare_allowances_publish)
    private RelativeLayout welfareAllowancesLayout;

    @ViewInject(R.id.welfare_allowances_price)
    private TextView welfareAllowancesPriceText;

    @ViewInject(R.id.btn_appeal)
    private Button appealButton;

    /**
     * Made visible by showLoadFailed and hidden again by every successful showOrderDetail; its
     * click listener retries the request.
     */
    @ViewInject(R.id.loading_fail)
    private LinearLayout loadingFailLayout;

    @ViewInject(R.id.rl_owner_subsidies)
    private  RelativeLayout ownerSubsidiesLayout;

    @ViewInject(R.id.tv_owner_subsidies)
    private  TextView ownerSubsidiesText;

    /**
     * Divider that is shown together with ownerSubsidiesLayout when the host subsidy is positive.
     */
    @ViewInject(R.id.line_owner_subsidies)
    private View ownerSubsidiesLine;


    private OrderRecordDetailPresenter presenter;
    /**
     * Set once in onCreate from the Intent and reused by the retry tap, the appeal submission and
     * the order number line, so all three refer to the same order.
     */
    private String orderNo;

    /**
     * This extra key must match the one read in readIntentExtras, or orderNo stays null.
     */
    public static Intent createIntent(Context context, String orderNo) {
        Intent i = new Intent(context, OrderRecordDetailActivity.class);
        i.putExtra("extra_order_no", orderNo);
        return i;
    }

    /**
     * 根据订单状态获取正确的日期
     */
    private Long getDateByStatus(OrderRecordDetailInfo leftInfo){
        Long date = null;
        if(leftInfo != null){
            // Each status from 1 to 6 selects the timestamp of the matching getter; for example,
            // status 4 returns getFinishDate(). Status 0 and any value outside 0 to 6 leave date
            // null, so a caller must handle a null result.
            switch (leftInfo.getOrderStatus()){
                case 0:
                    break;
                case 1:
                    date = leftInfo.getOrderDate();
                    break;
                case 2:
                    date = leftInfo.getArriveDate();
                    break;
                case 3:
                    date = leftInfo.getOpenDate();
                    break;
                case 4:
                    date = leftInfo.getFinishDate();
                    break;
                case 5:
                    date = leftInfo.getLeaveDate();
                    break;
                case 6:
                    date = leftInfo.getCheckDate();
                    break;
            }
        }
        return date;
    }

    private void initListeners() {

        // A tap logs an analytics event and then opens the appeal dialog; the callback below
        // receives clicks on the dialog's buttons.
        appealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(OrderRecordDetailActivity.this, "detail_complain");
                DialogUtils.showAppealDialog(OrderRecordDetailActivity.this,
                        R.layout.dialog_appeal,
                        new DialogCallbacks.OnDialogClickListener() {
                            @Override
                            public void onDialogClick(CustomDialog dialog, View view, View rootDialogView) {
                                // The dialog is dismissed for any button before the id is checked,
                                // so only the confirm button reaches the submission below and
                                // every other button just closes the dialog.
                                dialog.dismiss();
                                switch (view.getId()) {
                                    case R.id.dialog_appeal_confirm:
                                        EditText appealMessageEditText = (EditText) rootDialogView.findViewById(R.id.et_appeal_message);
                                        String appealMessage = appealMessageEditText.getText().toString();
                                        // Blank text only shows a toast and sends nothing; because
                                        // the dialog is already gone, the cleaner must reopen it
                                        // to try again.
                                        if (TextUtils.isEmpty(appealMessage)) {
                                            showToastById(R.string.pls_say_sth);
                                        } else {
                                            MobclickAgent.onEvent(OrderRecordDetailActivity.this, "submit_complain");
                                            // The appeal is keyed by the orderNo read from the
                                            // Intent, not by any value in the loaded detail.
                                            presenter.requestDetailAppeal(orderNo, appealMessage);
                                        }
                                        break;
                                }
                            }
                        });
            }
        });

        loadingFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The waiting dialog shown here is hidden again by showOrderDetail when the retry
                // succeeds.
                showWaitingDialog();
                presenter.requestDetail(orderNo);
            }
        });
    }

    private void readIntentExtras() {
        // getStringExtra returns null when the extra is absent, and that null is passed on to
        // requestDetail unchanged.
        orderNo = getIntent().getStringExtra("extra_order_no");
    }

    @Override
    protected void setTitleBarTopMargin(int margin) {
        // Applies the margin handed in by the base class to the view with id title_bar in this
        // layout.
        setViewTopMargin(margin, R.id.title_bar);
    }

    @Override
    public void showOrderDetail(OrderRecordDetailInfo orderRecordDetailInfo) {
        hideWaitingDialog();
        loadingFailLayout.setVisibility(View.GONE);
        // Order type 4 is checked before any status, so such an order shows the cancelled label
        // even at status 5 or 6. Otherwise, a status below 5 (negatives included) shows the
        // accepted label. Status 5 shows a finished label whose wording depends on type 3, status
        // 6 shows the checked label, and anything above 6 falls through to the literal Unknown.
        if (orderRecordDetailInfo.getOrderType() == 4) {
            statusText.setText(getText(R.string.order_cancel));
            statusText.setTextColor(getResources().getColor(R.color.btn_urgent));
        } else if(orderRecordDetailInfo.getOrderStatus() < 5) {
            statusText.setText(getText(R.string.accept_success));
            statusText.setTextColor(getResources().getColor(R.color.btn_book));
        } else if(orderRecordDetailInfo.getOrderStatus() == 5) {
            statusText.setTextColor(getResources().getColor(R.color.btn_book));
            statusText.setText(getText(orderRecordDetailInfo.getOrderType() == 3 ?
                    R.string.order_over : R.string.clean_done));
        } else if(orderRecordDetailInfo.getOrderStatus() == 6) {
            statusText.setTextColor(getResources().getColor(R.color.btn_book));
            statusText.setText(getText(R.string.check_done));
        } else {
            statusText.setTextColor(getResources().getColor(R.color.btn_book));
            statusText.setText("Unknown");
        }
        // Each header line is built from two parallel arrays, a grey label and a dark value, so
        // the arrays must keep the same length and order. The number shown comes from orderNo, not
        // from the loaded info.
        orderNoText.setText(CommonUtils.buildColoredHtml(new String[]{"#7B7B7B", "#212121"}, new String[]{"清洁单号：", orderNo}));
        cleanTypeText.setText(CommonUtils.buildColoredHtml(new String[]{"#7B7B7B", "#212121"}, new String[]{"清洁类型：", orderRecordDetailInfo.getCleanTypeName()}));
        serviceTimeText.setText(CommonUtils.buildColoredHtml(new String[]{"#7B7B7B", "#212121"}, new String[]{
                "服务时间：",
                CommonUtils.formatDate(orderRecordDetailInfo.getServiceDate(), DATE_FORMAT)}));
        //无论订单的任何状态，统一使用接单时间
        orderTimeText.setText(CommonUtils.buildColoredHtml(new String[]{"#7B7B7B", "#212121"}, new String[]{
                "接单时间：",
                CommonUtils.formatDate(orderRecordDetailInfo.getOrderDate(), DATE_FORMAT)}));
        roomAddressText.setText(orderRecordDetailInfo.getRoomAddress());

        orderAmountLayout.setVisibility(View.VISIBLE);
        // Amounts arrive as integers in cents and are divided by 100f before formatting. For
        // example, a check price of 12345 becomes 123.45, which DECIMAL_FORMAT renders after the
        // yuan sign. A zero amount shows a dash instead.
        if (orderRecordDetailInfo.getCheckPrice() != 0)
            orderAmountPriceText.setText("￥ " + CommonUtils.DECIMAL_FORMAT.format(orderRecordDetailInfo.getCheckPrice() / 100f));
        else
            orderAmountPriceText.setText("-");

        // The base money row is always shown, even when the amount is zero.
        basicPriceText.setText("￥ " + CommonUtils.DECIMAL_FORMAT.format(orderRecordDetailInfo.getBaseMoney() / 100f));
        basicLayout.setVisibility(View.VISIBLE);

        // The fine row puts a minus sign before the stored amount, so it reads as a deduction; a
        // zero amount hides the row.
        if (orderRecordDetailInfo.getPunishMoney() != 0) {
            checkFinedLayout.setVisibility(View.VISIBLE);
            checkFinedPriceText.setText("￥-" + CommonUtils.DECIMAL_FORMAT.format(orderRecordDetailInfo.getPunishMoney() / 100f));
        } else {
            checkFinedLayout.setVisibility(View.GONE);
        }


        if (orderRecordDetailInfo.getReward() != 0) {
            rewardLayout.setVisibility(View.VISIBLE);
            rewardPriceText.setText("￥ " + CommonUtils.DECIMAL_FORMAT.format(orderRecordDetailInfo.getReward() / 100f));
        }else{
            rewardLayout.setVisibility(View.GONE);
        }

        if (orderRecordDetailInfo.getTimeOutPunish() != 0) {
            timeOutPublishLayout.setVisibility(View.VISIBLE);
            timeOutPublishPriceText.setText("￥ " + CommonUtils.DECIMAL_FORMAT.format(orderRecordDetailInfo.getTimeOutPunish() / 100f));
        } else {
            timeOutPublishLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderRecordDetailInfo.getFeeCostName())){
            checkFinedDetailLayout.setVisibility(View.VISIBLE);
            checkFinedDetailText.setText(orderRecordDetailInfo.getFeeCostName());
        }else{
            checkFinedDetailLayout.setVisibility(View.GONE);
        }

        if (orderRecordDetailInfo.getCleanSubsidies() != 0) {
            welfareAllowancesLayout.setVisibility(View.VISIBLE);
            welfareAllowancesPriceText.setText("￥ " + CommonUtils.DECIMAL_FORMAT.format(orderRecordDetailInfo.getCleanSubsidies() / 100f));
        } else {
            welfareAllowancesLayout.setVisibility(View.GONE);
        }

        // Only a positive host subsidy shows this row and its divider. Otherwise this method
        // leaves both views' visibility as it was.
        if(orderRecordDetailInfo.getHostSubsidies() > 0) {
            ownerSubsidiesLayout.setVisibility(View.VISIBLE);
            ownerSubsidiesLine.setVisibility(View.VISIBLE);
            ownerSubsidiesText.setText(String.format("￥ %s", CommonUtils.DECIMAL_FORMAT.format(orderRecordDetailInfo.getHostSubsidies() / 100f)));
        }

    }

    public void showLoadFailed() {
        // Shows the retry panel, whose click listener from initListeners repeats the request.
        loadingFailLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String errorMsg) {
        // The message appears in an alert, and the retry panel is exposed after it.
        showAlert(errorMsg);
        showLoadFailed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_record_detail);
        setupStatusBarPadding();
        // readIntentExtras must run before requestDetail, which sends the orderNo it reads, and
        // the view fields are used only after setContentView.
        readIntentExtras();
        initListeners();
        // The presenter is created after initListeners, but the listeners read it only when
        // tapped, and by then it is set.
        presenter = new OrderRecordDetailPresenter(this);
        // The waiting dialog stays up until showOrderDetail hides it.
        showWaitingDialog();
        presenter.requestDetail(orderNo);
    }
}
