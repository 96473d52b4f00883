/*
 * Hosts the main screen with three tabs. Tapping the bottom bar calls showFragment, which creates
 * the home, order or user-centre fragment on first use, hides all of them, shows the chosen one
 * and refreshes the title bar. onCreate registers a broadcast receiver and an EventBus listener,
 * starts location and PollOrderService, and asks a HomePresenter for the cleaner's profile.
 * showResult copies that profile into agreeStatus, accepted and cleanerInfo, which updateTitleBar
 * and showProtocolDialog then read. onDestroy undoes the receiver, the bus registration and the
 * service, and callCustomerService works with onRequestPermissionsResult to dial the hotline once
 * CALL_PHONE is granted.
 */
package com.zalteria.xcleaner.ui.index;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.CleanerInfo;
import com.zalteria.xcleaner.bean.CleanerOrderItemInfo;
import com.zalteria.xcleaner.bean.CleanerResponse;
import com.zalteria.xcleaner.bean.CustomContent;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.door.HomePresenter;
import com.zalteria.xcleaner.model.HttpResult;
import com.zalteria.xcleaner.service.PollOrderService;
import com.zalteria.xcleaner.ui.BaseActivity;
import com.zalteria.xcleaner.ui.MessageReplyActivity;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.index.fragment.HomeFragment;
import com.zalteria.xcleaner.ui.index.fragment.OrderFragment;
import com.zalteria.xcleaner.ui.index.fragment.UserCenterFragment;
import com.zalteria.xcleaner.ui.index.view.IndexBottomView;
import com.zalteria.xcleaner.ui.index.view.IndexTabEvent;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.utils.EventBus;
import com.zalteria.xcleaner.utils.PermissionHelper;
import com.zalteria.xcleaner.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

/**
 * 主页展示
 */
public class IndexFragmentActivity extends BaseActivity implements IndexBottomView.TabSelectListener, EventBus.EventListener,BaseView {
    private static final String TAG = IndexFragmentActivity.class.getSimpleName();
    // 定义FragmentManager对象管理器
    private FragmentManager fragmentManager;

    // 定义bottom view
    @ViewInject(R.id.bt_buttom)
    private IndexBottomView bottomView;

    // tv title
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.tv_message)
    private TextView messageView;

    /**
     * Index of the visible tab, kept in step by showFragment and read by updateTitle: 0 is home, 1
     * is orders, 2 is the user centre, matching the cases in addFragment.
     */
    private int currentTab;

    // 是否同意协议
    private int agreeStatus = 1;
    /**
     * Set from the profile's isAccept() on every load and also by the checked broadcast;
     * updateTitleBar uses it to choose between the message-centre label with a click handler and
     * the training label without one.
     */
    private boolean accepted = false;

    /**
     * Last loaded profile. It is null until the first response arrives, which is why updateTitle
     * and showProtocolDialog test it before use while updateTitleBar is only called with a loaded
     * value.
     */
    private CleanerInfo cleanerInfo;

    private boolean pendingDial = false;


    private List<CleanerOrderItemInfo> orderItems;


    private Context context;
    private PermissionHelper permissionChecker;

    private long lastTimestamp;
    private HomePresenter presenter;
    private int retryCount;
    private CleanerInfo cachedCleanerInfo;
    private int refreshCount = 0;
    /**
     * Builds the launch intent with the approval flag stored under "user_approve_status"; onCreate
     * here does not read that extra back.
     */
    public static Intent createIntent(Context context, boolean userApproved) {
        Intent intent = new Intent(context, IndexFragmentActivity.class);
        intent.putExtra("user_approve_status", userApproved);
        return intent;
    }

    /**
     * Each fragment is created and added only the first time its index is chosen, so later
     * switches reuse the same instance and keep its state. The lookup after the switch relies on
     * index being 0, 1 or 2.
     */
    private void addFragment(int index, FragmentTransaction fragmentTransaction) {
        if (!fragments.containsKey(index)) {
            switch (index) {
                case 0:
                    fragments.put(index, new HomeFragment());
                    break;
                case 1:
                    fragments.put(index, new OrderFragment());
                    break;
                case 2:
                    fragments.put(index, new UserCenterFragment());
                    break;
                default:
                    break;
            }
            // The add joins the transaction that showFragment goes on to commit, so creating and
            // showing a fragment happen in one commit.
            fragmentTransaction.add(R.id.fragment_manager_layout, fragments.get(index));
        }
    }
    private boolean userInfoUpdated;

    /**
     * Needs a non-null profile. An authenticated cleaner sees their name and the message view,
     * labelled message centre with a click that opens MessageReplyActivity when accepted, and
     * labelled training otherwise. An unauthenticated one sees a placeholder title with the
     * message view hidden. The training branch sets no listener, so any listener set by an earlier
     * accepted load stays attached.
     */
    private void updateTitleBar(CleanerInfo cleanerInfo) {
        if (cleanerInfo.isAuthFlg()) {
            messageView.setVisibility(View.VISIBLE);
            if (accepted) {
                titleView.setText(cleanerInfo.getUserName());
                messageView.setText("消息中心");
                messageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(MessageReplyActivity.newIntent(IndexFragmentActivity.this));
                    }
                });

            } else {
                messageView.setText("线上培训");
                titleView.setText(cleanerInfo.getUserName());
            }
        } else {
            titleView.setText("未设置");
            messageView.setVisibility(View.GONE);
        }
    }
    /**
     * fragment
     */
    private HashMap<Integer, Fragment> fragments;

    /**
     * show fragment
     */
    private void showFragment(int index) {
        // Must be set before updateTitle runs, because updateTitle chooses the text from
        // currentTab.
        currentTab = index;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        addFragment(index, fragmentTransaction);
        //隐藏Fragment
        for (Map.Entry<Integer, Fragment> entry : fragments.entrySet()) {
            // Every fragment is hidden, the newly added one included, and then only the chosen
            // index is shown, so exactly one tab is visible after the commit.
            fragmentTransaction.hide(entry.getValue());
        }
        updateTitle();
        fragmentTransaction.show(fragments.get(index));
        // Allowing state loss lets a tab switch commit even after the activity has saved its
        // state, instead of throwing.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 初始化Fragment并显示首页
     */
    private void initFragments() {
        // The map must exist before showFragment(0), because addFragment reads it on the very
        // first call.
        fragments = new HashMap<>();
        fragmentManager = getSupportFragmentManager();
        showFragment(0);
    }

    /**
     * The home tab takes its title from the name cached in AppApplication and shows the message
     * view again only for a loaded, authenticated profile. The order and user-centre tabs hide the
     * message view and use string resources.
     */
    private void updateTitle() {
        switch (currentTab) {
            case 0:
                titleView.setText(AppApplication.getInstance().getCleanerName());
                if (cleanerInfo != null &&cleanerInfo.isAuthFlg()) {
                    messageView.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                messageView.setVisibility(View.GONE);
                titleView.setText(getResources().getString(R.string.title_user_order));
                break;
            case 2:
                messageView.setVisibility(View.GONE);
                titleView.setText(getResources().getString(R.string.title_user_centre));
                break;
            default:
                break;
        }
    }

    private void initData() {
    }

    /**
     * Shows the agreement dialog only when a profile is loaded, the cleaner is authenticated and
     * agreeStatus is 0. It is called again after every profile load and after request 0 returns
     * 512.
     */
    private void showProtocolDialog() {
        if (cleanerInfo != null && cleanerInfo.isAuthFlg() && agreeStatus == 0) {
            DialogUtils.showProtocolDialog(this, R.layout.dialog_protocol, new DialogCallbacks.OnDialogClickListener() {
                @Override
                public void onDialogClick(CustomDialog dialog, View view, View contentView) {
                    switch (view.getId()) {
                        case R.id.btn_confirm:
                            // The dialog stays open on confirm. The presenter's reply arrives in
                            // showResult, whose branch for that request reloads the profile so
                            // agreeStatus is refreshed.
                            presenter.updateCleanerActive(1);
                            break;
                        case R.id.btn_cancel:
                            dialog.close();
                            break;
                        default:
                            break;
                    }

                }
            });
        }
    }

    @Override
    protected void setTitleBarTopMargin(int margin) {
        // Pushes the status view down by margin. The cast needs the view's parent to be a
        // RelativeLayout, or it throws ClassCastException.
        View status = findViewById(R.id.status);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) status.getLayoutParams();
        layoutParams.setMargins(0, margin, 0, 0);
        status.setLayoutParams(layoutParams);
    }

    /**
     * A scratch list reused by callCustomerService and cleared at the start of each call.
     */
    private List<String> permissionsToRequest = new ArrayList<>();
    public final String callPermission = Manifest.permission.CALL_PHONE;
    /**
     * Ties the CALL_PHONE request in callCustomerService to its branch in
     * onRequestPermissionsResult.
     */
    public final int callPermissionRequestCode = 2001;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_view);
        setupStatusBarPadding();
        exitOnBack = true;
        permissionChecker = new PermissionHelper(this);
        initData();
        // The filter covers screen on and off plus the app's own actions for user info, task list,
        // card check, protocol agreement and checked state, all handled by receiver.
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction("com.xbed.action.UPDATE.USER.INFO"); // 更新用户信息
        intentFilter.addAction("com.xbed.action.REFRESH_TASK_LIST"); // 刷新任务列表
        intentFilter.addAction("com.xbed.action.CHECKCRADID_SUCCESS_INFO");
        intentFilter.addAction("com.xbed.action.AGREE_PROTOCOL_INFO"); //同意协议

        intentFilter.addAction("com.xbed.action.CHECKED");
        // Registered here and unregistered in onDestroy; the two calls must stay paired or
        // unregisterReceiver throws.
        registerReceiver(receiver, intentFilter);
        EventBus.register(this);
        startLocationLoop();
        bottomView.setOnItemClick(this);
        // Runs after setContentView and after the tab listener is attached, so the home tab is
        // shown and the bottom bar is live before the first profile request.
        initFragments();
        // 检查信息
        presenter  = new HomePresenter(this);
        // The waiting dialog opened next is dismissed by showResult or showError when the profile
        // request ends.
        presenter.loadCleanerInfo();
        showWaitingDialog();
        // Started here and stopped in onDestroy, so polling lasts as long as this activity.
        startService(new Intent(this, PollOrderService.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        EventBus.unregister(this);
        stopService(new Intent(this, PollOrderService.class));
    }

    /**
     * Register Receiver
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Screen-on restarts location. A user-info broadcast sets userInfoUpdated and reloads the
        // profile, so the following showResult posts event 4. The agreement broadcast sets
        // agreeStatus to 1, which stops showProtocolDialog from showing. The checked broadcast
        // copies its extra into accepted, defaulting to false.
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                startLocation();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            } else if ("com.xbed.action.UPDATE.USER.INFO".equals(intent.getAction())) {
                // retrieve user info
                userInfoUpdated = true;
                if (presenter  != null) presenter.loadCleanerInfo();
            } else if ("com.xbed.action.REFRESH_TASK_LIST".equals(intent.getAction())) {

            } else if ("com.xbed.action.AGREE_PROTOCOL_INFO".equals(intent.getAction())) { //同意保洁协议
                agreeStatus = 1;

            } else if ("com.xbed.action.CHECKED".equals(intent.getAction())) {
                // This changes no view; the new value shows the next time updateTitleBar runs.
                accepted = intent.getBooleanExtra("extra_checked_state", false);
            }
        }
    };



    @Override
    public void onEvent(int event, Bundle data) {
        // Event 3 reloads the profile behind a waiting dialog, through the same showResult path
        // that onCreate uses.
        if (event == 3) {
            if (presenter  != null) {
                showWaitingDialog();
            }
            presenter.loadCleanerInfo();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled: result 256 closes this screen and 512 re-checks whether
        // the agreement dialog is needed.
        if (requestCode == 0) {
            if (resultCode == 256) {
                finish();
            } else if (resultCode == 512) {
                showProtocolDialog();
            }
        }
    }

    /**
     * For the call request, the hotline is dialled only if results is non-empty and every entry is
     * 0, the value of PERMISSION_GRANTED. A single denial returns early, and an empty array, as
     * from a cancelled request, does nothing.
     */
    public void onRequestPermissionsResult(int code, String[] permissions, int[] results) {
        super.onRequestPermissionsResult(code, permissions, results);
        switch (code) {
            case callPermissionRequestCode: // 拨号权限
                if (results.length > 0) {
                    for (int n : results) {
                        if (n != 0) return;
                    }
                    DialogUtils.dialCustomerHotline(this);
                }
                break;
        }

    }
    /**
     * Forwards to ActivityCompat, which handles the API-level differences of runtime permission
     * requests.
     */
    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 申请拨号权限后拨打客服电话
     */
    public void callCustomerService() {

        // Runtime permissions start at API 23 (M). On older devices the permission comes with
        // installation, so the hotline is dialled at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionsToRequest.clear();
            if (!permissionChecker.hasPermission(callPermission)) permissionsToRequest.add(callPermission);
            // The list is non-empty only when CALL_PHONE is missing, so in that case the code
            // normally reaches the request branch and the dial goes through
            // onRequestPermissionsResult.
            if (permissionsToRequest.size() > 0) {
                String[] permission = new String[permissionsToRequest.size()];
                permissionsToRequest.toArray(permission);
                if (!permissionChecker.hasPermissions(permission)) {
                    requestPermissions(this, permission, callPermissionRequestCode);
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
    public void showResult(HttpResult result) {
        hideWaitingDialog();
        // The result type tells which presenter request finished. The waiting dialog is already
        // hidden above for every type.
        switch (result.getType()) {
            // 获取保洁员信息
            case 52: {
                // For a profile load, the agree and accept flags and the duty flag are copied out
                // before the profile is stored. Then the title bar and agreement dialog are
                // refreshed. userInfoUpdated is not cleared here, so after one user-info broadcast
                // every later profile load also posts event 4.
                CleanerInfo cleanerInfo = ((CleanerResponse) result.getData()).getData();
                agreeStatus = cleanerInfo.getIsAgree();
                accepted = cleanerInfo.isAccept();
                AppApplication.getInstance().setDutyFlag(cleanerInfo.getIsDuty());
                this.cleanerInfo = cleanerInfo;
                updateTitleBar(cleanerInfo);
                showProtocolDialog();
                if (userInfoUpdated) {
                    EventBus.post(4, null);
                }
                break;
            }

            // 同意协议
            case 53:
                // After the agreement request, the profile is reloaded so agreeStatus comes from
                // the server again and showProtocolDialog can decide afresh.
                showDialog("dialog_protocol");
                presenter.loadCleanerInfo();
                break;

            default:
                break;
        }
    }

    /**
     * Applies a profile like the first showResult branch, but it does not set the duty flag,
     * re-check the agreement dialog or post an event.
     */
    public void onCleanerInfoLoaded(CleanerInfo cleanerOrderListResponse) {
        hideWaitingDialog();
        agreeStatus = cleanerOrderListResponse.getIsAgree();
        accepted = cleanerOrderListResponse.isAccept();
        cleanerInfo = cleanerOrderListResponse;
        updateTitleBar(cleanerInfo);
        updateTitleBar(cleanerInfo);
    }

    /**
     * A null content is ignored. Mark 1 asks for confirmation in a hint dialog and opens the order
     * page from its callback. Any other mark opens the page straight away. Both paths pass the
     * same fields, with -1 and null in the positions this content does not fill.
     */
    public void showCustomContent(final CustomContent customContent) {
        if (customContent != null) {
            if (customContent.getMark() == 1) {
                DialogUtils.showHintDialogWithListener(this, customContent.getMessage(), "dialog_confirm", new DialogCallbacks.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(CustomDialog dialog, int index) {
                        dialog.close();
                        CommonUtils.openPageByType(
                                IndexFragmentActivity.this, customContent.getOrderStatus(),
                                customContent.getCleanOrderId(),
                                customContent.getRoomId(),
                                customContent.getRoomAddress(),
                                -1, null, null, null, customContent.getRoomCleanText(), -1);
                    }
                });
            } else {
                CommonUtils.openPageByType(
                        IndexFragmentActivity.this, customContent.getOrderStatus(),
                        customContent.getCleanOrderId(),
                        customContent.getRoomId(),
                        customContent.getRoomAddress(),
                        -1, null, null, null, customContent.getRoomCleanText(), -1);
            }
        }
    }

    @Override
    public void showError(String message) {
        // A failure only dismisses the waiting dialog; the profile state keeps its previous
        // values.
        hideWaitingDialog();
    }

    //用来控制tab切换
    @Override
    public void onTabSelected(IndexTabEvent indexTabEvent) {


        // showFragment sets currentTab again, so the tab index comes from the event in both
        // places.
        currentTab = indexTabEvent.getTabIndex();
        showFragment(indexTabEvent.getTabIndex());
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
        // Loading uses the same waiting dialog as the profile request. hideLoading does nothing,
        // so the dialog is closed only by showResult or showError.
        showWaitingDialog();
    }

    public boolean isAccepted() {
        return accepted;
    }

    /**
     * @return 页面是否结束
     */
    public boolean isActivityFinishing() {
        return isFinishing();
    }


    /**
     * Logs out and clears stored data only while pendingDial is true.
     */
    public void logoutIfPending() {
        if (pendingDial) {
            CommonUtils.logoutAndClear(this);
        }
    }

}
