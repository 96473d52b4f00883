/*
 * Runs the cleaner's main order screen, a two-page pager holding an order list and a task list. It
 * implements CleanerOrderView, so a GrabOrderPresenter fills in content and decides which panels
 * show through callbacks on this activity. onCreate works in a fixed order: it builds the views
 * and fragments, registers a broadcast receiver, starts location updates, creates the presenter
 * and requests tasks, cleaner info and notices, then starts a two-minute poll. The fields
 * isAccepting, filterState and orderFilter are shared by the checkbox listener, the receiver and
 * the presenter and location callbacks. Together they decide which filter the next order refresh
 * sends. onDestroy cancels the timer and unregisters the receiver.
 */
package com.zalteria.xcleaner.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.CleanerInfo;
import com.zalteria.xcleaner.bean.CleanerOrderItemInfo;
import com.zalteria.xcleaner.bean.CustomContent;
import com.zalteria.xcleaner.bean.NoticeItemInfo;
import com.zalteria.xcleaner.bean.TaskItemInfo;
import com.zalteria.xcleaner.component.CustomRadioGroup;
import com.zalteria.xcleaner.component.CustomViewPager;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.door.GrabOrderPresenter;
import com.zalteria.xcleaner.ui.index.IndexFragmentActivity;
import com.zalteria.xcleaner.ui.materials_management.MaterialsManagementActivity;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.utils.MessageDispatcher;
import com.zalteria.xcleaner.utils.PermissionHelper;
import com.zalteria.xcleaner.utils.ViewShakeUtils;
import com.zalteria.xcleaner.view.CleanerOrderView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CleanOrderActivity extends BaseActivity implements ViewPager
        .OnPageChangeListener, CompoundButton.OnCheckedChangeListener, CustomRadioGroup.OnTabCheckedListener, CleanOrderListFragment.OrderChangeListener,
        CleanerOrderView {
    private static final String TAG3 = CleanOrderActivity.class.getSimpleName();
    /**
     * Passed as the flags argument of registerReceiver on API levels at or above SDK_TIRAMISU.
     */
    private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;
    /**
     * Compared against Build.VERSION.SDK_INT in onCreate to pick which registerReceiver overload
     * to call.
     */
    private static final int SDK_TIRAMISU = 33;

    /**
     * Created in onCreate; the receiver, location callback, timer and dialogs all call into it.
     */
    private GrabOrderPresenter presenter;
    private CleanOrderListFragment orderListFragment;
    private TaskListFragment taskListFragment;
    /**
     * Index 0 is the order list and index 1 the task list; pager positions, onTabChecked and
     * onPageSelected all rely on this order.
     */
    private List<Fragment> fragments;
    private Context context;

    /**
     * Views annotated with ViewInject are bound by id from the layout through the xUtils injector.
     */
    @org.xutils.view.annotation.ViewInject(R.id.account)
    private TextView accountText;

    @org.xutils.view.annotation.ViewInject(R.id.tv_notice_title)
    private TextView noticeTitleText;

    /**
     * Its tag holds 1 or 2, set in onCleanerInfoLoaded; handleClick unboxes it to choose between
     * training and personal data.
     */
    @org.xutils.view.annotation.ViewInject(R.id.tv_to_personal)
    private TextView toPersonalText;

    @org.xutils.view.annotation.ViewInject(R.id.ll_unApproved)
    private LinearLayout unApprovedLayout;

    @org.xutils.view.annotation.ViewInject(R.id.ll_clean_order_task)
    private LinearLayout cleanOrderTaskLayout;

    @org.xutils.view.annotation.ViewInject(R.id.tab_menu)
    private CustomRadioGroup tabMenuGroup;

    @org.xutils.view.annotation.ViewInject(R.id.ll_order_tab)
    private LinearLayout orderTabLayout;

    /**
     * Its tag holds the current task count as an Integer, which onNewTaskAdded reads back and
     * increments.
     */
    @org.xutils.view.annotation.ViewInject(R.id.tv_task_count)
    private TextView taskCountText;

    @org.xutils.view.annotation.ViewInject(R.id.ll_today_income)
    private LinearLayout todayIncomeLayout;

    @org.xutils.view.annotation.ViewInject(R.id.tv_today_orders)
    private TextView todayOrdersText;

    @org.xutils.view.annotation.ViewInject(R.id.tv_today_income)
    private TextView todayIncomeText;

    @org.xutils.view.annotation.ViewInject(R.id.view_pager)
    private CustomViewPager viewPager;

    @org.xutils.view.annotation.ViewInject(R.id.btn_clean_order_list)
    private RadioButton cleanOrderListButton;

    @org.xutils.view.annotation.ViewInject(R.id.btn_task_list)
    private RadioButton taskListButton;

    @org.xutils.view.annotation.ViewInject(R.id.btn_subscribe_order_list)
    private CheckBox subscribeOrderListCheckBox;

    @org.xutils.view.annotation.ViewInject(R.id.btn_now_list)
    private CheckBox nowListCheckBox;

    @org.xutils.view.annotation.ViewInject(R.id.tv_train_online)
    private TextView trainOnlineText;

    @org.xutils.view.annotation.ViewInject(R.id.bt_materials_management)
    private TextView materialsManagementText;
    /**
     * Candidate orders from the latest onOrdersLoaded, or null before the first load;
     * notifyNewOrders compares each new list against it.
     */
    private List<CleanerOrderItemInfo> cleanerOrderItems;

    private CleanerInfo cleanerInfo;

    /**
     * Starts from the intent extra, then is overwritten by cleaner info or the CHECKED broadcast;
     * the presenter reads it through isAccepting().
     */
    private boolean isAccepting = false;

    /**
     * Scheduled once in onCreate and cancelled in onDestroy.
     */
    private Timer refreshTimer = new Timer();
    private boolean flagG = false;
    private int insuranceType;
    private long insuranceTime;
    /**
     * When true, onActiveStateChanged logs out instead of toggling the filter.
     */
    private boolean flagH = false;

    /**
     * A value of 0 makes showProtocolDialog show the protocol dialog. It starts at 1, so nothing
     * shows until cleaner info reports 0.
     */
    private int isAgree = 1;
    /**
     * Flipped between 0 and 1 by each onActiveStateChanged. While it is 0, checking a filter box
     * asks the presenter to activate instead of refreshing the list.
     */
    private int filterState = 0;
    /**
     * 0 means no filter, 1 the subscribe box and 2 the now box; it is sent with every
     * refreshOrderList call.
     */
    private int orderFilter = 0;

    private PermissionHelper permissionChecker;
    public final String callPhonePermission = android.Manifest.permission.CALL_PHONE;
    /**
     * Reused buffer that callCustomerService clears on each call.
     */
    private List<String> pendingPermissions = new ArrayList<>();
    /**
     * Final with a constant initializer, which makes it a constant variable, so it can serve as
     * the case label in onRequestPermissionsResult.
     */
    public final int dialRequestCode = 2001;

    /**
     * Bound to five view ids through the xUtils Event annotation. The tv_to_personal tag is
     * unboxed, so it must already have been set by onCleanerInfoLoaded.
     */
    @org.xutils.view.annotation.Event({R.id.tv_to_personal, R.id.customer_phone, R.id.bt_materials_management,
            R.id.tv_train_online, R.id.btn_more})
    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_personal:
                if ((int) toPersonalText.getTag() == 1) {
                    startActivity(TrainOnlineActivity.newIntent(CleanOrderActivity.this));
                    return;
                }
                // Request code 0 brings the result back to onActivityResult, which may finish this
                // screen or reopen the protocol dialog.
                startActivityForResult(PersonalDataActivity.createIntent(this, false), 0);
                break;
            case R.id.tv_train_online:
                startActivity(TrainOnlineActivity.newIntent(CleanOrderActivity.this));
                break;
            case R.id.customer_phone:
                callCustomerService();
                break;
            case R.id.bt_materials_management:
                Intent intent = new Intent(CleanOrderActivity.this, MaterialsManagementActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_more:
                // Replaces this screen with the index screen, the same path the back key takes.
                startActivity(IndexFragmentActivity.createIntent(this, false));
                finish();
                break;
        }
    }


    /**
     * The extra is read back by readIntentExtras into isAccepting, which defaults to false when
     * the extra is absent.
     */
    public static Intent createIntent(final Context context, boolean showOrderList) {
        Intent intent = new Intent(context, CleanOrderActivity.class);
        intent.putExtra("user_approve_status", showOrderList);
        return intent;
    }

    /**
     * On M and above it gathers CALL_PHONE into pendingPermissions if it is not yet granted. If
     * any permission is missing it requests it with dialRequestCode and returns, and dialing
     * resumes in onRequestPermissionsResult. Below M runtime permissions do not exist, so it dials
     * directly.
     */
    public void callCustomerService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingPermissions.clear();
            boolean phonePermission = permissionChecker.hasPermission
                    (callPhonePermission);

            if (!phonePermission) {
                pendingPermissions.add(callPhonePermission);
            }


            if (pendingPermissions.size() > 0) {
                String[] permissions = new String[pendingPermissions.size()];
                pendingPermissions.toArray(permissions);

                // Re-checks the whole array; with the permission just found missing this leads to
                // the request.
                boolean hasPermission = permissionChecker.hasPermissions(permissions);
                if (!hasPermission) {
                    requestPermissions(this, permissions, dialRequestCode);
                    return;
                }
                DialogUtils.dialCustomerHotline(this);
                return;
            }
            DialogUtils.dialCustomerHotline(CleanOrderActivity.this);
        } else {
            DialogUtils.dialCustomerHotline(CleanOrderActivity.this);
        }
    }

    /**
     * Speaks the reminder at most once per call. If the previous list is empty, any non-empty new
     * list triggers it; otherwise the first new item that contains() does not find in the previous
     * list triggers it, as decided by CleanerOrderItemInfo.equals. For example, previous [A, B]
     * and new [B, C] speak once, for C. Nothing happens before the first load (previous null) or
     * when the new list is null or empty.
     */
    private void notifyNewOrders(List<CleanerOrderItemInfo> newCleanerOrderItems) {
        if (cleanerOrderItems != null && newCleanerOrderItems != null && !newCleanerOrderItems.isEmpty()) {
            if (!cleanerOrderItems.isEmpty()) {
                for (CleanerOrderItemInfo item : newCleanerOrderItems) {
                    if (!cleanerOrderItems.contains(item)) {
                        AppApplication.getInstance().speakResource(R.string.remind_new_order);
                        return;
                    }
                }
            } else {
                AppApplication.getInstance().speakResource(R.string.remind_new_order);
            }
        }
    }

    /**
     * A count of 0 hides the badge. The tag is stored in every case, including 0, so
     * onNewTaskAdded can add one to it.
     */
    private void updateTaskCount(int taskCount) {
        if (taskCount == 0) {
            taskCountText.setVisibility(View.GONE);
        } else {
            taskCountText.setVisibility(View.VISIBLE);
            taskCountText.setText(String.valueOf(taskCount));
        }
        taskCountText.setTag(taskCount);
    }


    private void readIntentExtras() {
        isAccepting = getIntent().getBooleanExtra("user_approve_status", false);
    }

    private void initViews() {
        accountText.setText(AppApplication.getInstance().getCleanerName());
        orderListFragment = new CleanOrderListFragment();
        taskListFragment = new TaskListFragment();
        // The adapter reads this list, so it must be filled before setAdapter.
        fragments = new ArrayList<>();
        fragments.add(orderListFragment);
        fragments.add(taskListFragment);
        viewPager.setAdapter(new CleanOrderPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        tabMenuGroup.setOnCheckedChangeListener(this);
        subscribeOrderListCheckBox.setOnCheckedChangeListener(this);
        nowListCheckBox.setOnCheckedChangeListener(this);

    }

    /**
     * Returns true only when cleanerInfo has loaded and its city equals one of five fixed names.
     * It returns false before onCleanerInfoLoaded has run.
     */
    private boolean isRestrictedCity() {
        if (cleanerInfo != null && ("广州市".equals(cleanerInfo.getCity()) || "南宁市".equals(cleanerInfo.getCity()) || "贵阳市".equals(cleanerInfo.getCity()) || "长沙市".equals(cleanerInfo.getCity()) || "郴州市".equals(cleanerInfo.getCity()))) {
            return true;
        }
        return false;
    }

    /**
     * Handles the actions registered in onCreate. A screen-on event restarts location, and a
     * user-info update refreshes the name and re-requests cleaner info, whose answer redraws the
     * panels through onCleanerInfoLoaded.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                startLocation();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            } else if ("com.xbed.action.UPDATE.USER.INFO".equals(intent.getAction())) {
                accountText.setText(AppApplication.getInstance().getCleanerName());
                presenter.requestCleanerInfo();
            } else if ("com.xbed.action.REFRESH_TASK_LIST".equals(intent.getAction())) {
                // Checking the task button fires onTabChecked, which moves the pager to page 1.
                taskListButton.setChecked(true);
                presenter.requestTaskList();
            } else if ("com.xbed.action.AGREE_PROTOCOL_INFO".equals(intent.getAction())) {
                isAgree = 1;
            } else if ("com.xbed.action.CHECKED".equals(intent.getAction())) {
                // Clearing a checked box fires onCheckedChanged. That can send updateActiveState(0)
                // before the page switches back to the order list.
                isAccepting = intent.getBooleanExtra("extra_checked_state", false);
                if (subscribeOrderListCheckBox.isChecked()) {
                    subscribeOrderListCheckBox.setChecked(false);
                }
                if (nowListCheckBox.isChecked()) {
                    nowListCheckBox.setChecked(false);
                }
                viewPager.setCurrentItem(0);

                // Uses the same panel settings as onCleanerInfoLoaded for an authenticated
                // cleaner. The not-accepting branch here leaves the notice texts and the
                // toPersonalText tag as they were.
                if (isAccepting) {
                    unApprovedLayout.setVisibility(View.GONE);
                    cleanOrderTaskLayout.setVisibility(View.VISIBLE);
                    cleanOrderListButton.setChecked(true);
                    orderTabLayout.setVisibility(View.VISIBLE);
                    todayIncomeLayout.setVisibility(View.GONE);
                    viewPager.setPagingEnabled(true);
                } else {
                    unApprovedLayout.setVisibility(View.VISIBLE);
                    cleanOrderTaskLayout.setVisibility(View.GONE);
                    viewPager.setPagingEnabled(false);
                }
            }
        }

    };

    /**
     * Does nothing unless isAgree is 0. Confirm submits agreement 1 through the presenter without
     * dismissing the dialog in this listener; cancel only dismisses it.
     */
    private void showProtocolDialog() {
        if (isAgree == 0) {
            DialogUtils.showProtocolDialog(CleanOrderActivity.this, R.layout.dialog_protocol, new DialogCallbacks.OnDialogClickListener() {
                @Override
                public void onDialogClick(CustomDialog customDialog, View view, View content) {
                    switch (view.getId()) {
                        case R.id.btn_confirm:
                            presenter.submitAgreement(1);
                            break;
                        case R.id.btn_cancel:
                            customDialog.dismiss();
                            break;
                    }
                }
            });
        }
    }


    /**
     * The status view's params are cast to LinearLayout.LayoutParams, so its parent must be a
     * LinearLayout. All margins are replaced, with only the top one set to the given inset.
     */
    @Override
    protected void setTitleBarTopMargin(int topMargin) {
        View v = findViewById(R.id.status);
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        linearLayoutParams.setMargins(0, topMargin, 0, 0);
        v.setLayoutParams(linearLayoutParams);
    }

    @Override
    public void onOrderChanged(int type, long time) {
        // Kept so the insurance dialog in showInsuranceDialog can submit the same type and time
        // later.
        insuranceType = type;
        insuranceTime = time;
        // Only the type goes to confirmGrab; the time is held for the insurance dialog.
        presenter.confirmGrab(type);
    }

    /**
     * Overloads the Activity method of the same name with an extra Activity parameter and
     * delegates to ActivityCompat.
     */
    public void requestPermissions(Activity activity, final String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Picks one of three layouts. A cleaner who is not authenticated gets the unapproved panel
     * with the register text and tag 2. An authenticated cleaner who is not accepting gets the
     * unapproved panel with the training text and tag 1. An authenticated, accepting cleaner gets
     * the order panel. Paging is disabled in both unapproved cases, and the protocol dialog is
     * considered only when the cleaner is authenticated.
     */
    @Override
    public void onCleanerInfoLoaded(CleanerInfo cleanerInfo) {
        hideWaitingDialog();
        isAgree = cleanerInfo.getIsAgree();
        isAccepting = cleanerInfo.isAccept();
        this.cleanerInfo = cleanerInfo;
        if (cleanerInfo.isAuthFlg()) {
            showProtocolDialog();

            if (isAccepting) {
                unApprovedLayout.setVisibility(View.GONE);
                cleanOrderTaskLayout.setVisibility(View.VISIBLE);
                // Checking the order-list button fires onTabChecked, which moves the pager to page
                // 0.
                cleanOrderListButton.setChecked(true);
                orderTabLayout.setVisibility(View.VISIBLE);
                todayIncomeLayout.setVisibility(View.GONE);
                viewPager.setPagingEnabled(true);
            } else {
                unApprovedLayout.setVisibility(View.VISIBLE);
                cleanOrderTaskLayout.setVisibility(View.GONE);
                toPersonalText.setText(getString(R.string.train_online));
                noticeTitleText.setText(getString(R.string.unable_accept_order_msg_new5));
                noticeTitleText.setTextColor(getResources().getColor(R.color.light_gray));
                toPersonalText.setTag(1);
                viewPager.setPagingEnabled(false);
            }
        } else {
            unApprovedLayout.setVisibility(View.VISIBLE);
            cleanOrderTaskLayout.setVisibility(View.GONE);
            toPersonalText.setTag(2);
            toPersonalText.setText(getString(R.string.register_infos));
            noticeTitleText.setText(getString(R.string.unable_accept_order_msg_new4));
            noticeTitleText.setTextColor(getResources().getColor(R.color.text_gray));
            viewPager.setPagingEnabled(false);
        }
    }

    /**
     * A null content is ignored. Mark 1 asks for confirmation first and opens the page once an
     * item is selected; any other mark opens the page at once. Both paths pass the same arguments.
     */
    @Override
    public void handleCustomContent(final CustomContent customContent) {
        if (customContent != null) {
            if (customContent.getMark() == 1) {
                DialogUtils.showHintDialogWithListener(this, customContent.getMessage(), "dialog_confirm", new DialogCallbacks.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(final CustomDialog dialog, int which) {
                        dialog.dismiss();
                        CommonUtils.openPageByType(CleanOrderActivity.this, customContent.getOrderStatus(), customContent.getCleanOrderId(),
                                customContent.getRoomId(), customContent.getRoomAddress(), -1, null, null, null, customContent.getRoomCleanText(), -1);

                    }
                });
            } else {
                CommonUtils.openPageByType(CleanOrderActivity.this, customContent.getOrderStatus(), customContent.getCleanOrderId(),
                        customContent.getRoomId(), customContent.getRoomAddress(), -1, null, null, null, customContent.getRoomCleanText(), -1);
            }

        }
    }


    /**
     * Keeps the pager and the header in step: page 0 shows the order filter tabs and page 1 shows
     * today's income. onPageSelected checks these buttons again after a swipe.
     */
    @Override
    public void onTabChecked(CustomRadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.btn_clean_order_list:
                viewPager.setCurrentItem(0);
                orderTabLayout.setVisibility(View.VISIBLE);
                todayIncomeLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_task_list:
                viewPager.setCurrentItem(1);
                orderTabLayout.setVisibility(View.GONE);
                todayIncomeLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onLocationStatus(String status) {

    }

    /**
     * Each fix stores the coordinates and city in the presenter, then refreshes the order list
     * with the current orderFilter. The first argument is false here, while filter changes pass
     * true. The task fragment is told whether it is the visible page.
     */
    @Override
    protected void onLocationUpdate(String province, String city, String district,
                                    double latitude, double longitude) {
        presenter.setLatitude(latitude);
        presenter.setLongitude(longitude);
        presenter.setCity(city);
        presenter.refreshOrderList(false, orderFilter);
        taskListFragment.updateLocation(longitude, latitude, viewPager.getCurrentItem() == 1);
    }

    /**
     * The welcome dialog appears only when there is at least one notice.
     */
    @Override
    public void showNotices(List<NoticeItemInfo> noticeItems) {
        hideWaitingDialog();
        if (noticeItems != null && !noticeItems.isEmpty()) {
            DialogUtils.showWelcomeNoticeDialog(this, noticeItems);
        }
    }

    /**
     * The badge comes from the list size, with null counted as 0, not from count; count goes only
     * to onCountUpdated.
     */
    @Override
    public void onTasksLoaded(List<TaskItemInfo> taskItems, int count) {
        onCountUpdated(count);
        updateTaskCount(taskItems == null ? 0 : taskItems.size());
        taskListFragment.setTasks(taskItems);
    }

    /**
     * todayIncome is in hundredths and is divided by 100f, so 12345 is shown as 123.45 through
     * DECIMAL_FORMAT. The fragment shows taskOrders, while candidatesOrders serve only the
     * new-order reminder.
     */
    @Override
    public void onOrdersLoaded(List<CleanerOrderItemInfo> candidatesOrders, List<CleanerOrderItemInfo>
            taskOrders, int taskCount, int todayIncome, int todayOrders, double balance) {
        updateTaskCount(taskCount);
        todayOrdersText.setText(getString(R.string.today_orders) + String.valueOf(todayOrders));
        todayIncomeText.setText(getString(R.string.today_income) + CommonUtils.DECIMAL_FORMAT.format(todayIncome / 100f));
        if (cleanOrderListButton.isChecked()) {
            orderTabLayout.setVisibility(View.VISIBLE);
            todayIncomeLayout.setVisibility(View.GONE);
        } else {
            orderTabLayout.setVisibility(View.GONE);
            todayIncomeLayout.setVisibility(View.VISIBLE);
        }
        orderListFragment.setOrders(taskOrders);
        // Must run before the assignment below, because it compares against the previous list.
        notifyNewOrders(candidatesOrders);
        this.cleanerOrderItems = candidatesOrders;
    }

    @Override
    public boolean isAccepting() {
        return isAccepting;
    }

    @Override
    public boolean isActivityFinishing() {
        return isFinishing();
    }

    /**
     * Each call flips filterState. Going back to 0 clears the filter; going to 1 takes the filter
     * from whichever box is checked, and keeps the old orderFilter if neither is checked. For
     * example, with filterState 0 and the subscribe box checked, filterState becomes 1 and
     * orderFilter becomes 1, and the call refreshes with (true, 1).
     */
    @Override
    public void onActiveStateChanged() {

        if (!flagH) {
            filterState = filterState == 1 ? 0 : 1;
            if (filterState == 0) {
                orderFilter = 0;
            } else if (subscribeOrderListCheckBox.isChecked()) {
                orderFilter = 1;
            } else if (nowListCheckBox.isChecked()) {
                orderFilter = 2;
            }
            presenter.refreshOrderList(true, orderFilter);
        } else {
            CommonUtils.logoutAndClear(this);
        }
    }


    /**
     * Shows insuranceTime when it is still ahead of the current time, otherwise the current time;
     * both go through formatDateTime and then formatChineseMonthDay. Confirm records an analytics
     * event and buys with the stored time and type.
     */
    @Override
    public void showInsuranceDialog() {

        DialogUtils.showInsuranceGetDialog(
                this,
                CommonUtils.currentTimeMillis() > insuranceTime ? CommonUtils.formatChineseMonthDay(CommonUtils.formatDateTime(CommonUtils.currentTimeMillis()))
                        : CommonUtils.formatChineseMonthDay(CommonUtils.formatDateTime(insuranceTime)), new DialogCallbacks.OnDialogClickListener() {
                    @Override
                    public void onDialogClick(CustomDialog customDialog, View view, View content) {
                        switch (view.getId()) {
                            case R.id.confirm_tv:
                                customDialog.dismiss();
                                com.umeng.analytics.MobclickAgent.onEvent(CleanOrderActivity.this, "buy_insurance");
                                presenter.buyInsurance(insuranceTime, insuranceType);
                                break;
                            case R.id.cancel_tv:
                                customDialog.dismiss();
                                break;
                        }
                    }
                });
    }

    @Override
    public void onCountUpdated(int count) {

    }

    @Override
    public void initCloseReceiver() {

    }

    /**
     * Removes the grabbed order from the list and raises the badge from its tag, so a tag of 3
     * becomes 4 and the badge is shown and shaken. This relies on updateTaskCount having set the
     * tag before.
     */
    @Override
    public void onNewTaskAdded(int position) {
        orderListFragment.removeOrderAt(position);
        updateTaskCount((int) taskCountText.getTag() + 1);
        ViewShakeUtils.shake(taskCountText);
    }

    /**
     * Request 0 comes from the personal data screen opened in handleClick. Result 256 finishes
     * this screen, 512 calls showProtocolDialog, which shows only while isAgree is 0, and other
     * codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == 256) {
                finish();
            } else if (resultCode == 512) {
                showProtocolDialog();
            }
        }
    }

    /**
     * Handles only the two filter checkboxes; the tab radio group goes through onTabChecked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.btn_subscribe_order_list:
                // The two boxes are mutually exclusive. Checking one unchecks the other, and that
                // fires this listener again with isChecked false. Because this box is already
                // checked by then, that callback does not send updateActiveState(0). With
                // filterState 0, a checked box sends updateActiveState(1); otherwise it refreshes
                // the list with filter 1 here or 2 for the other box.
                if (isChecked) {
                    orderListFragment.scrollToTop();
                    nowListCheckBox.setChecked(false);

                    if (filterState == 0) {
                        presenter.updateActiveState(1);
                    } else {
                        orderFilter = 1;
                        presenter.refreshOrderList(true, orderFilter);
                    }
                    return;
                }
                // Unchecking sends updateActiveState(0) only when neither box is left checked.
                if (!nowListCheckBox.isChecked()) {
                    presenter.updateActiveState(0);
                }
                break;
            case R.id.btn_now_list:
                // Mirrors the subscribe branch, but with filter 2 and the subscribe box as the one
                // to clear.
                if (isChecked) {
                    orderListFragment.scrollToTop();
                    subscribeOrderListCheckBox.setChecked(false);

                    if (filterState == 0) {
                        presenter.updateActiveState(1);
                    } else {
                        orderFilter = 2;
                        presenter.refreshOrderList(true, orderFilter);
                    }
                    return;
                }

                if (!subscribeOrderListCheckBox.isChecked()) {
                    presenter.updateActiveState(0);
                }
                break;
        }
    }

    private int flagP = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_order_main);
        setupStatusBarPadding();
        // The permission helper must exist before any click can reach callCustomerService.
        permissionChecker = new PermissionHelper(this);
        // Must run before the views are set up, so that isAccepting holds the intent value first.
        readIntentExtras();
        initViews();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction("com.xbed.action.UPDATE.USER.INFO");
        intentFilter.addAction("com.xbed.action.REFRESH_TASK_LIST");
        intentFilter.addAction("com.xbed.action.CHECKCRADID_SUCCESS_INFO");
        intentFilter.addAction("com.xbed.action.AGREE_PROTOCOL_INFO");
        intentFilter.addAction("com.xbed.action.CHECKED");
        // From API 33 the receiver is registered with a flags argument; older levels use the
        // two-argument overload.
        if (Build.VERSION.SDK_INT >= SDK_TIRAMISU) {
            registerReceiver(screenReceiver, intentFilter, RECEIVER_NOT_EXPORTED_FLAG);
        } else {
            registerReceiver(screenReceiver, intentFilter);
        }
        // Fixes arrive in onLocationUpdate, which uses the presenter and taskListFragment.
        startLocationLoop();

        presenter = new GrabOrderPresenter(this);
        // The three answers come back through the CleanerOrderView callbacks on this activity.
        presenter.requestTaskList();
        presenter.requestCleanerInfo();
        presenter.requestNotices(false);

        // polls every two minutes on the UI thread
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the presenter call is posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("dev", System.currentTimeMillis()+"timer");
                        presenter.requestExpireOrderCount();
                    }
                });
            }
        }, 120000, 120000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further polls from reaching the presenter after destroy; unregistering
        // pairs with the registration in onCreate.
        refreshTimer.cancel();
        unregisterReceiver(screenReceiver);
        Bundle data = new Bundle();
        data.putInt("type", 0);
        MessageDispatcher.dispatch(5, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens the index screen and finishes this one before the key goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(IndexFragmentActivity.createIntent(this, false));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ignore
    }

    /**
     * Keeps the tab buttons in step with swipes. Each time page 1 is selected the task list is
     * fetched again.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                cleanOrderListButton.setChecked(true);
                break;
            case 1:
                taskListButton.setChecked(true);
                presenter.requestTaskList();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // ignore
    }

    /**
     * Dials only when every result is granted. An empty result array, which a cancelled request
     * returns, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case dialRequestCode:
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                    }
                    DialogUtils.dialCustomerHotline(CleanOrderActivity.this);
                }
                break;
        }
    }


    /**
     * Positions map directly onto the activity's fragments list, so the pager has exactly the two
     * pages built in initViews.
     */
    public class CleanOrderPagerAdapter extends FragmentPagerAdapter {

        public CleanOrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // FragmentPagerAdapter's default returns POSITION_UNCHANGED, so pages are never
            // recreated when the data set changes.
            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int aPosition) {
            return fragments.get(aPosition);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
