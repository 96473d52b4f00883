/*
 * Lists a room's goods so a cleaner can report damaged items and then move on to the cleaning
 * inventory. onCreate reads the intent extras, builds the views and a DamagePresenter, then asks
 * it for the room's goods. The presenter reports back through the GoodsView callbacks: showGoods
 * fills the pinned-header list, setLoadFailVisibility shows a tap-to-retry view, and
 * navigateToInventory hands over to the inventory screen. After a confirmation dialog, the submit
 * button sends the report for the clean order. The floating menu's phone item dials the customer
 * hotline once the CALL_PHONE permission is held.
 */
package com.zalteria.xcleaner.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.zalteria.xcleaner.adapter.DefectProductAdapter;
import com.zalteria.xcleaner.bean.GoodsInfo;
import com.zalteria.xcleaner.component.FloatingMenu;
import com.zalteria.xcleaner.component.TimeOutButton;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.door.DamagePresenter;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.utils.PermissionHelper;
import com.zalteria.xcleaner.view.GoodsView;

import java.util.ArrayList;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class DefectReportActivity extends OrderMakingActivity implements View.OnClickListener, GoodsView {
    /**
     * Set only in readIntentExtras. A missing extra leaves 0 for the ids and null for the address.
     */
    private int roomId;
    private int cleanOrderId;
    private String roomAddress;
    private LinearLayout loadFailView;
    private LinearLayout loadingView;
    private PinnedHeaderListView listView;
    private DefectProductAdapter adapter;
    private TimeOutButton submitButton;
    private DamagePresenter presenter;
    private FloatingMenu floatingMenu;
    private PermissionHelper permissionHelper;
    public final String callPhonePermission = Manifest.permission.CALL_PHONE;
    /**
     * Cleared and rebuilt on every callCustomerService call, so it holds only the permissions that
     * are still missing at that moment.
     */
    private List<String> pendingPermissions=new ArrayList<>();
    /**
     * Links the CALL_PHONE request made in callCustomerService to its case in
     * onRequestPermissionsResult.
     */
    public final int callPhoneRequestCode = 2001;

    /**
     * The extra keys must match the ones read in readIntentExtras.
     */
    public static Intent createIntent(Context context, int roomId, int cleanOrderId, String roomAddress) {
        Intent intent = new Intent(context, DefectReportActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("clean_order_id", cleanOrderId);
        intent.putExtra("room_address", roomAddress);
        return intent;
    }

    private void readIntentExtras() {
        roomId = getIntent().getIntExtra("room_id", 0);
        cleanOrderId = getIntent().getIntExtra("clean_order_id", 0);
        roomAddress = getIntent().getStringExtra("room_address");
    }

    private void initViews() {
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        loadFailView = (LinearLayout) findViewById(R.id.loading_fail);
        listView = (PinnedHeaderListView) findViewById(R.id.defect_listview);
        submitButton = (TimeOutButton) findViewById(R.id.tv_submit);
        floatingMenu = (FloatingMenu) findViewById(R.id.floating_menu);
        // Uses cleanOrderId, so readIntentExtras has to run before initViews.
        floatingMenu.setCleanOrderId(cleanOrderId);
        floatingMenu.setOnItemClickListener(new FloatingMenu.MenuItemListener() {
            @Override
            public void onPhoneClick() {
                callCustomerService();
            }
        });
        // The adapter starts empty and gets its data only when the presenter calls showGoods.
        adapter = new DefectProductAdapter(this);
        listView.setAdapter(adapter);
        // The load-fail view works as a retry button, and onClick re-requests the goods list when
        // it is tapped.
        loadFailView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

    }

    @Override
    protected int getOrderId() {
        return cleanOrderId;
    }

    @Override
    protected void setTitleBarTopMargin(int height) {
        setViewTopMargin(height, R.id.title_layout);
        setViewTopMargin(height, R.id.floating_menu);
    }

    public void requestPermission(Activity context, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(context, permissions, requestCode);
    }

    /**
     * 显示商品
     */
    @Override
    public void showGoods(List<GoodsInfo> goodsInfos) {
        // Hides the loading indicator and then refreshes the adapter. The loading view is not
        // shown again here, so later calls only replace the list.
        loadingView.setVisibility(View.GONE);
        adapter.setGoodsList(goodsInfos);
        adapter.notifyDataSetChanged();

    }

    /**
     * 进入清洁清单页面
     */
    @Override
    public void navigateToInventory() {
        // After the report is submitted, passes the same room, order and address on to the
        // inventory screen. finish removes this screen from the back stack.
        startActivity(CleanInventoryActivity.createIntent(this, roomId, cleanOrderId, roomAddress, 0));
        finish();
    }

    /**
     * On API 23 and above, a missing CALL_PHONE permission is requested and dialing is left to
     * onRequestPermissionsResult. Otherwise the hotline is dialed at once. Below API 23 no runtime
     * check is made.
     */
    public void callCustomerService() {

        if (Build.VERSION.SDK_INT >= 23) {
            pendingPermissions.clear();
            if (!permissionHelper.hasPermission(callPhonePermission)) {
                pendingPermissions.add(callPhonePermission);
            }
            if (pendingPermissions.size() > 0) {
                String[] pendingArray = new String[pendingPermissions.size()];
                pendingPermissions.toArray(pendingArray);
                // Checks the collected array again. If it now reports everything granted, the
                // hotline is dialed without a request.
                if (!permissionHelper.hasPermissions(pendingArray)) {
                     requestPermission(this, pendingArray, callPhoneRequestCode);
                }else {
                    DialogUtils.dialCustomerHotline(this);
                }
            }else {
                DialogUtils.dialCustomerHotline(this);
            }
        } else {
            DialogUtils.dialCustomerHotline(this);
        }


    }

    @Override
    public void setLoadFailVisibility(int visibility) {
        loadFailView.setVisibility(visibility);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // The dialog is closed for any button, but only BUTTON_POSITIVE submits the report
                // for cleanOrderId.
                DialogUtils.showConfirmDialogWithButtons(this, R.string.hint, R.string.confirm_submit, R.string.confirm, R.string.cancel, "dialog_confirm", new DialogCallbacks.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(CustomDialog dialog, int resultCode) {
                        dialog.close();
                        if (AlertDialog.BUTTON_POSITIVE == resultCode) {
                            presenter.buildAndSubmitReport(cleanOrderId);
                        }
                    }
                });
                break;
            case R.id.loading_fail:
                presenter.requestGoodsList(roomId);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initViews, because the floating menu's phone callback goes through
        // callCustomerService, which reads permissionHelper.
        permissionHelper = new PermissionHelper(this);
        setContentView(R.layout.activity_defect_report);
        setupStatusBarPadding();
        readIntentExtras();
        initViews();
        // Built after initViews, because its GoodsView callbacks touch the adapter and the loading
        // views.
        presenter = new DamagePresenter(this);
        presenter.requestGoodsList(roomId);
        // Plays a spoken prompt through the application object when the screen opens.
        AppApplication.getInstance().speakResource(R.string.check_goods_speech);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the submit button's countdown when the screen is destroyed.
        submitButton.cancelCountdown();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case callPhoneRequestCode: {
                // An empty grantResults array, such as a cancelled request, dials nothing. For
                // example, [GRANTED] dials the hotline, while [DENIED] sets requestFailed and
                // nothing happens.
                if (grantResults.length > 0) {
                    boolean requestFailed = false;
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            requestFailed = true;
                            break;
                        }
                    }
                    if (!requestFailed) {
                        DialogUtils.dialCustomerHotline(this);
                    }
                }
                break;
            }
            default:
                break;
        }
    }


}
