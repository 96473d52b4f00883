/*
 * Shows the detail of one materials order in a list and lets the user confirm it. initViews builds
 * the views, picks the title and button wording from detailType and the "status" extra, and
 * creates the shared DetailRequest whose listener routes results back here. loadDetail and
 * submitReceipt both hand that DetailRequest to CleanerApi, so initViews must run before either of
 * them. onCreate sets context, which the listener uses to hide the loading dialog, and reads
 * orderId from the intent.
 */
package com.zalteria.xcleaner.ui.materials_management.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalteria.xcleaner.bean.materials_management.order.detail.BaseMaterialsDetailInfo;
import com.zalteria.xcleaner.component.CustomTitleBar;
import com.zalteria.xcleaner.ui.BaseActivity;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.utils.DialogUtils;

public class BaseDetailActivity extends BaseActivity {

    /**
     * 0 selects the collection wording and any other value selects the return wording. The server
     * calls send detailType + 1, so 0 goes out as 1 and 1 as 2.
     */
    protected int detailType;
    protected Button sureButton;
    protected String orderId;
    protected RecyclerView recyclerView;
    private DetailRequest detailRequest;
    private Context context;

    protected void initViews() {
        sureButton = (Button)findViewById(R.id.sure_base);
        recyclerView = (RecyclerView)findViewById(R.id.data);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.view_title_bar);
        titleBar.setBackgroundColor(Color.parseColor("#F2F2F2"));
        // The confirm button stays visible only when the "sTitle" extra matches this exact title
        // text; otherwise it is hidden but still wired below.
        if (!getIntent().getStringExtra("sTitle").equals("审批通过")) {
            sureButton.setVisibility(View.GONE);
        }
        // A missing "status" extra reads as 0, so only an explicit 2 counts as already confirmed.
        boolean confirmed = getIntent().getIntExtra("status", 0) == 2;
        // Default action. For a confirmed order it is replaced below by a listener that only shows
        // a toast, so submitReceipt is never reached.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitReceipt();
            }
        });

        if (detailType == 0) {
            titleBar.setTitleText("物资领用详情");
            if(confirmed) {
                sureButton.setText("已确认领用");
                sureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(BaseDetailActivity.this, "您已确认领用", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                sureButton.setText("确认领用");
            }
        } else {
            titleBar.setTitleText("物资归还详情");
            if(confirmed) {
                sureButton.setText("已确认归还");
                sureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(BaseDetailActivity.this, "您已确认归还", Toast.LENGTH_SHORT).show();
                    }
                });
            } else{
            sureButton.setText("确认归还");
            }
        }
        // Results of both the detail query and the confirmation arrive through this listener. A
        // success finishes the activity, loaded detail fills the list, and a failure hides the
        // dialog and re-enables the button that submitReceipt disabled.
        detailRequest = new DetailRequest(this, new DetailRequest.DetailListener() {
            @Override
            public void onFinish() {
                DialogUtils.hideLoadingDialog(context);
                BaseDetailActivity.this.finish();
            }

            @Override
            public void onDetailLoaded(BaseMaterialsDetailInfo detailInfo) {
                showDetail(detailInfo);
            }

            @Override
            public void onRequestEnd() {
                DialogUtils.hideLoadingDialog(context);
                if (!sureButton.isEnabled()) {
                    sureButton.setEnabled(true);
                }
            }
        });
        // Stays up until showDetail, onFinish or onRequestEnd hides it.
        DialogUtils.showLoadingDialog(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_detail);
        setupStatusBarPadding();
        orderId = getIntent().getStringExtra("orderId");

        // Used by the listener callbacks to hide the loading dialog.
        context = this;

    }

    @Override
    protected void setTitleBarTopMargin(int statusBarHeight) {
        View barView = findViewById(R.id.view_title_bar);
        // The cast assumes the title bar sits in a LinearLayout; the top margin equal to the
        // status bar height keeps the bar below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) barView.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        barView.setLayoutParams(layoutParams);
    }

    protected void showDetail(BaseMaterialsDetailInfo detailInfo) {
        DialogUtils.hideLoadingDialog(context);
        // A new adapter is built for each result and replaces any earlier one. It also receives
        // detailType and the "sTitle" extra.
        MaterialsDetailAdapter adapter = new MaterialsDetailAdapter(detailInfo, this, detailType, getIntent().getStringExtra("sTitle"));
        recyclerView.setAdapter(adapter);
    }

    protected void submitReceipt() {
        // Disabled first so that repeated taps cannot send a second confirmation. onRequestEnd
        // re-enables it after a failure, and a success finishes the activity.
        sureButton.setEnabled(false);
        if (TextUtils.isEmpty(orderId)) {
            orderId = getIntent().getStringExtra("orderId");
        }
        if (!TextUtils.isEmpty(orderId)) {
            DialogUtils.showLoadingDialog(this);
            CleanerApi.confirmMaterialsReceipt(117,
                    orderId,
                    detailType+1,
                    detailRequest);
        }
    }

    protected void loadDetail() {
        if(TextUtils.isEmpty(orderId)) {
            orderId = getIntent().getStringExtra("orderId");
        }
        Log.i("ypz", "type :" + (detailType+1) );
        CleanerApi.getMaterialsReceiptDetail(116,
                orderId,
                detailType + 1, detailRequest);
    }

}
