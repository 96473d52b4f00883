/*
 * Shows the closing screen for a cleaning order, either finished with an expected bonus or
 * cancelled. The order id and cancel flag come from the launch intent. For a finished order the
 * presenter requests order details and reports the bonus back through setExpectBonus, and a spoken
 * message is played. The floating menu's phone item dials the customer hotline, after a
 * call-permission check on Android 6.0 and later. Confirming leaves the screen, and first opens
 * the order list when this activity is the root of its task.
 */
package com.zalteria.xcleaner.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.zalteria.xcleaner.R;
import com.zalteria.xcleaner.component.FloatingMenu;
import com.zalteria.xcleaner.door.OrderDetailPresenter;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.utils.PermissionHelper;
import com.zalteria.xcleaner.view.ErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 该页面显示打扫完成或订单取消的提示信息。
 */
public class LeaveRoomActivity extends BaseActivity implements ErrorView {

    private FloatingMenu floatingMenu;

    /*** The permission helper instance;*/
    private PermissionHelper permissionHelper;

    /*** The call phone permission constant.*/
    public final String callPhonePermission = Manifest.permission.CALL_PHONE;

    /*** The list of permissions needed for requests.*/
    private List<String> missingPermissions = new ArrayList<>();

    /*** Request code for permission requests.*/
    public final int permissionRequestCode = 2001;

    private OrderDetailPresenter leaveRoomPresenter;

    private TextView expectBonusView;

    private int cleanOrderId;
    private boolean isCancelled = false;

    /**
     * Stores the order id and cancel flag under the keys that readIntentExtras reads back.
     */
    public static Intent createIntent(Context context, int cleanOrderId, boolean isCancelled, int cleanSource) {
        Intent intent = new Intent(context, LeaveRoomActivity.class);
        intent.putExtra("clean_order_id", cleanOrderId);
        intent.putExtra("clean_order_cancel", isCancelled);
        return intent;
    }

    private void readIntentExtras() {
        // Missing extras fall back to order id 0 and a finished, not cancelled, order.
        cleanOrderId = getIntent().getIntExtra("clean_order_id", 0);
        isCancelled = getIntent().getBooleanExtra("clean_order_cancel", false);
    }

    private void initViews() {
        // 设置相关监听
        floatingMenu = (FloatingMenu) findViewById(R.id.leave_room_floating_menu);
        // The menu is given the order id so its actions refer to this order.
        floatingMenu.setCleanOrderId(cleanOrderId);
        floatingMenu.setOnItemClickListener(new FloatingMenu.MenuItemListener() {
            @Override
            public void onPhoneClick() {
                callCustomerHotline();
            }
        });

        expectBonusView = (TextView) findViewById(R.id.expect_bonus);

        TextView cleanDoneMsgView = (TextView) findViewById(R.id.clean_done_msg);
        // A cancelled order gets the remark color and the cancel message, and both bonus rows are
        // hidden. A finished order gets the orange done message and shows the bonus rows.
        cleanDoneMsgView.setTextColor(getResources().getColor(isCancelled
                ? R.color.textColor_remark : R.color.orange));
        cleanDoneMsgView.setText(isCancelled
                ? getResources().getString(R.string.order_canceled_msg)
                : getResources().getString(R.string.clean_done_msg));
        findViewById(R.id.view_expect_bonus).setVisibility(isCancelled ? View.GONE : View.VISIBLE);

        findViewById(R.id.bonus_arrival_after_check).setVisibility(isCancelled ? View.GONE : View.VISIBLE);
    }

    public void callCustomerHotline() {
        // Below Android 6.0 the permission is granted at install time, so dialing starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check call phone permission.
            missingPermissions.clear();
            if (!permissionHelper.hasPermission(callPhonePermission)) {
                missingPermissions.add(callPhonePermission);
            }

            // The permission is requested only when it is missing, and otherwise dialing starts at
            // once. The answer to a request arrives in onRequestPermissionsResult.
            if (missingPermissions.size() > 0) {
                String[] permissions = new String[missingPermissions.size()];
                missingPermissions.toArray(permissions);
                if (!permissionHelper.hasPermissions(permissions)) {
                    // Request permission.
                    requestPermissions(this, permissions, permissionRequestCode);
                } else {
                    DialogUtils.dialCustomerHotline(this);
                }
            } else {
                DialogUtils.dialCustomerHotline(this);
            }
        } else {
            DialogUtils.dialCustomerHotline(this);
        }
    }

    @Override
    protected void setTitleBarTopMargin(int topMarginPx) {
        setViewTopMargin(topMarginPx, R.id.headr);
    }

    /**
     * Request permissions for Android version >= 6.0.
     */
    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode:

                // 所有权限都授予后才拨打客服电话
                if (grantResults.length > 0) {
                    // The hotline is dialed only if every requested permission was granted. An
                    // empty result array does nothing.
                    for (int resultCode : grantResults) {
                        if (resultCode != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                    }
                    DialogUtils.dialCustomerHotline(this);
                }
                break;
        }
    }

    @Override
    public void setExpectBonus(String bonus) {
        // Called by the presenter once order details arrive, which happens only for orders that
        // are not cancelled.
        expectBonusView.setText(bonus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialize permission checking tool.
        permissionHelper = new PermissionHelper(this);
        setContentView(R.layout.activity_leave_room);
        setupStatusBarPadding();
        // Extras must be read before initViews, because initViews uses cleanOrderId and
        // isCancelled.
        readIntentExtras();
        initViews();
        leaveRoomPresenter = new OrderDetailPresenter(this);
        // A cancelled order fetches no details and plays no speech, so its hidden bonus view stays
        // empty.
        if (!isCancelled) {
            leaveRoomPresenter.requestOrderDetail(cleanOrderId);
            AppApplication.getInstance().speakResource(R.string.clean_done_speech);
        }
    }

    public void onLeaveRoomConfirmed(View view) {
        com.umeng.analytics.MobclickAgent.onEvent(this, "confirm_end");
        // When this is the only activity in the task, the order list is started first so finishing
        // here does not close the app.
        if (isTaskRoot()) {
            startActivity(CleanOrderActivity.createIntent(this, true));
            finish();
        } else {
            finish();
        }
    }

}
