/*
 * Drives the checklist screen for one cleaning order. A two-page pager shows the process items and
 * the placement standards, and a radio group is kept in step with it as the tab strip. onCreate
 * reads the order details from the intent, builds the views and asks CleanProcessPresenter for the
 * items, which come back through the CleanItemView callbacks. The first item load with a value
 * other than -1 starts a countdown that keeps the done button disabled until the wait is over. The
 * floating menu's phone item dials the customer hotline, asking for the call permission first on
 * Android 6.0 and later. goToConsumedProducts moves on to ConsumedProductsActivity with the same
 * order data and closes this screen.
 */
package com.zalteria.xcleaner.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalteria.xcleaner.adapter.FragmentPagerListAdapter;
import com.zalteria.xcleaner.bean.CleanItem;
import com.zalteria.xcleaner.bean.GoodsPlaceStandardItem;
import com.zalteria.xcleaner.component.FloatingMenu;
import com.zalteria.xcleaner.door.CleanProcessPresenter;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.AppConstants;
import com.zalteria.xcleaner.utils.DateUtils2;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.utils.PermissionHelper;
import com.zalteria.xcleaner.view.CleanItemView;

import java.util.ArrayList;
import java.util.List;

public class CleanInventoryActivity extends OrderMakingActivity implements ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener,
        CleanItemView {

    private int cleanOrderId;
    private int roomId;

    private RadioButton processRadio;
    private RadioButton placeStandardRadio;
    private Button cleanDoneButton;
    private ViewPager viewPager;
    private CleanProcessPresenter cleanPresenter;
    private String roomAddress;
    private CleanItemFragment processFragment;
    private GoodsPlaceFragment placeStandardFragment;
    private List<Fragment> fragments;
    private FloatingMenu floatingMenu;
    /**
     * Defaults to 0 and is passed unchanged to the floating menu and to the next screen.
     */
    private int cleanSource;

    /**
     * Set by the first startCountdown call, so later item reloads neither restart nor reset the
     * timer.
     */
    private boolean countdownStarted;
    /**
     * Remaining seconds of the wait; each handler tick decrements it once.
     */
    private int countdownSeconds = 0;
    private Handler countdownHandler;
    private PermissionHelper permissionHelper;
    public final String CALL_PHONE_PERMISSION = Manifest.permission.CALL_PHONE;
    /**
     * Rebuilt on each callCustomerService call from the permissions that are still missing.
     */
    private List<String> pendingPermissions = new ArrayList<>();
    /**
     * Request code that onRequestPermissionsResult matches before it resumes dialing.
     */
    public final int PERMISSION_REQUEST_CALL = 2001;

    /**
     * Builds the launch intent with the same keys that readIntentExtras reads back.
     */
    public static Intent createIntent(Context context, int roomId, int cleanOrderId, String roomAddress, int cleanSource) {
        Intent intent = new Intent(context, CleanInventoryActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("clean_order_id", cleanOrderId);
        intent.putExtra("cleanSource", cleanSource);
        intent.putExtra("room_address", roomAddress);
        return intent;
    }

    private void initCountdownHandler() {
        if (countdownHandler == null) {
            // A Handler built with no arguments uses the looper of the thread that creates it, so
            // the ticks run on the same thread as startCountdown.
            countdownHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // Each tick reschedules itself one second later until the count reaches
                        // zero. Starting from 3, the button shows 2, then 1, and is then enabled
                        // with its normal label, three seconds in all.
                        case 0:
                            countdownSeconds--;
                            if (countdownSeconds > 0) {
                                cleanDoneButton.setText(DateUtils2.formatCountdown(countdownSeconds));
                                countdownHandler.sendEmptyMessageDelayed(0, 1000);
                            } else {
                                cleanDoneButton.setEnabled(true);
                                cleanDoneButton.setText(R.string.clean_done);
                            }
                            break;
                    }
                }
            };
        }
    }

    /**
     * Runs at most once per activity; -1 skips it. If the argument is at least
     * AppConstants.cleanDoneCountdownSeconds, the button is enabled at once. Otherwise the difference is
     * counted down, for example 300 − 120 = 180 ticks.
     */
    private void startCountdown(int countdownMillis) {
        if (!countdownStarted && countdownMillis != -1) {
            countdownStarted = true;
            if (countdownMillis < AppConstants.cleanDoneCountdownSeconds) {
                // The button stays disabled until the last tick enables it again.
                cleanDoneButton.setEnabled(false);
                countdownSeconds = AppConstants.cleanDoneCountdownSeconds - countdownMillis;
                cleanDoneButton.setText(DateUtils2.formatCountdown(countdownSeconds));
                initCountdownHandler();
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                // The wait is already over, so no handler is created and no ticks are scheduled.
                cleanDoneButton.setEnabled(true);
            }
        }
    }

    private void readIntentExtras() {
        // Missing extras fall back to 0, and cleanSource keeps its field default when the extra is
        // absent.
        cleanOrderId = getIntent().getIntExtra("clean_order_id", 0);
        roomId = getIntent().getIntExtra("room_id", 0);
        roomAddress = getIntent().getStringExtra("room_address");
        cleanSource = getIntent().getIntExtra("cleanSource", cleanSource);
    }

    private void initViews() {
        processRadio = (RadioButton) findViewById(R.id.radio_btn_clean_process);
        placeStandardRadio = (RadioButton) findViewById(R.id.radio_btn_place_standard);
        viewPager = (ViewPager) findViewById(R.id.clean_inventory_viewpager);
        cleanDoneButton = (Button) findViewById(R.id.clean_done);

        // Page 0 is the process list and page 1 the placement standards; onCheckedChanged and
        // onPageSelected rely on these same indices.
        processFragment = new CleanItemFragment();
        placeStandardFragment = new GoodsPlaceFragment();
        fragments = new ArrayList<Fragment>();
        fragments.add(processFragment);
        fragments.add(placeStandardFragment);
        viewPager.setAdapter(new FragmentPagerListAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(this);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(this);

        floatingMenu = (FloatingMenu) findViewById(R.id.inventory_floating_menu);
        // This needs cleanOrderId and cleanSource, so readIntentExtras has to run before this
        // method.
        floatingMenu.setCleanOrderId(cleanOrderId);
        floatingMenu.setOnItemClickListener(new FloatingMenu.MenuItemListener() {
            @Override
            public void onPhoneClick() {
                callCustomerService();
            }
        });
        if (floatingMenu != null) {
            floatingMenu.setCleanSource(cleanSource);
        }
    }

    @Override
    protected int getOrderId() {
        // Supplies the cleaning order id from the intent to the base class.
        return cleanOrderId;
    }

    @Override
    protected void setTitleBarTopMargin(int margin) {
        // Offsets only the title layout by the status bar margin.
        setViewTopMargin(margin, R.id.title_layout);
    }

    @Override
    public void onCleanItemsLoaded(int countdowns, List<CleanItem> cleanItems) {
        // The done button stays hidden until the first item list arrives; startCountdown then sets
        // whether it is enabled.
        cleanDoneButton.setVisibility(View.VISIBLE);
        startCountdown(countdowns);
        // Every reload replaces the fragment's items, while only the first call affects the
        // countdown.
        processFragment.setItems(cleanItems);
    }

    public void requestPermissionsCompat(Activity activity, final String[] permissions, final int requestCode) {
        // normal granting process
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    @Override
    public void onPlaceStandardLoaded(List<GoodsPlaceStandardItem> placeStandardItems) {
        placeStandardFragment.setItems(placeStandardItems);
    }

    @Override
    public void goToConsumedProducts() {
        // Finishing right after starting the next screen removes this checklist from the back
        // stack.
        startActivity(ConsumedProductsActivity.createIntent(this, roomId, cleanOrderId, roomAddress, cleanSource));
        finish();
    }

    public void callCustomerService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Cleared first so repeated taps don't pile up duplicate entries.
            pendingPermissions.clear();

            if (!permissionHelper.hasPermission(CALL_PHONE_PERMISSION)) {
                pendingPermissions.add(CALL_PHONE_PERMISSION);
            }

            if (pendingPermissions.size() > 0) {
                String[] permissions = new String[pendingPermissions.size()];
                pendingPermissions.toArray(permissions);
                if (!permissionHelper.hasPermissions(permissions)) {
                    // The answer arrives in onRequestPermissionsResult, which dials only if the
                    // permission was granted.
                    requestPermissionsCompat(this, permissions, PERMISSION_REQUEST_CALL);
                } else {
                    DialogUtils.dialCustomerHotline(this);
                }
            } else {
                DialogUtils.dialCustomerHotline(this);
            }
        } else {
            // Before Android 6.0 permissions are granted at install time, so the hotline is dialed
            // directly.
            DialogUtils.dialCustomerHotline(this);
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_btn_clean_process:
                // Moving the pager fires onPageSelected, which loads that page's data.
                viewPager.setCurrentItem(0);
                break;
            case R.id.radio_btn_place_standard:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    public void onCleanDoneClick(View view) {
        // Takes a View so it can be bound as a click handler; the presenter receives only the
        // order id.
        cleanPresenter.onCleanDoneClick(cleanOrderId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the views are wired because callCustomerService depends on it.
        permissionHelper = new PermissionHelper(this);
        setContentView(R.layout.activity_clean_inventory);
        setupStatusBarPadding();
        readIntentExtras();
        initViews();
        // Created only after initViews because its callbacks touch the done button and both
        // fragments.
        cleanPresenter = new CleanProcessPresenter(this);
        cleanPresenter.requestCleanItems(cleanOrderId);

        // Passes the screen's prompt string resource to the application's speakResource.
        AppApplication.getInstance().speakResource(R.string.clean_inventory_speech);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownHandler != null) {
            // Removing pending ticks stops the countdown from touching the button after the
            // activity is destroyed.
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Each selection checks the matching radio button and requests that page's data again, so
        // returning to a tab reloads it.
        switch (position) {
            case 0:
                processRadio.setChecked(true);
                cleanPresenter.requestCleanItems(cleanOrderId);
                break;
            case 1:
                placeStandardRadio.setChecked(true);
                cleanPresenter.requestPlaceStandard(cleanOrderId);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CALL:
                // An empty result array, as when the request is interrupted, does nothing. A
                // single denied entry stops the dial.
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                    }
                    DialogUtils.dialCustomerHotline(this);
                }
                break;
        }
    }
}
