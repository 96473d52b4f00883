/*
 * Hosts two order lists in a tabbed ViewPager, plus an action text whose label and target follow
 * the selected tab. currentTab, updated on page selection, decides which list reloads on resume
 * and which order screen opens. Tapping the action text first checks location-related permissions.
 * When all are held, openOrderScreen starts the location service if the stored fix is missing or
 * stale, then opens the current tab's screen. The activity also serves as both fragments'
 * MaterialsLoadingListener, showing and hiding DialogUtils' loading dialog.
 */
package com.zalteria.xcleaner.ui.materials_management;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteria.xcleaner.service.LocationService;
import com.zalteria.xcleaner.ui.BaseActivity;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.materials_management.blackup_order.BlackupMaterialsOrderActivity;
import com.zalteria.xcleaner.ui.materials_management.get_order.GetMaterialsOrderActivity;
import com.zalteria.xcleaner.ui.materials_management.settle_accounts.SettleAccountsActivity;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class MaterialsManagementActivity extends BaseActivity implements MaterialsLoadingListener {

    /**
     * Created once in initViews and kept so onResume can reload whichever list is current.
     */
    private GetOrderFragment getFragment;
    private BlackupOrderFragment returnFragment;
    private TextView actionText;
    /**
     * 0 for the first page, 1 for the second. It is set by onPageSelected and read when choosing
     * labels, reload targets and the screen to open.
     */
    private int currentTab;

    /**
     * Counts the system permission dialogs started by requestLocationPermissions; it is set to 0
     * only in onCreate.
     */
    private int permissionRequestCount;


    @Override
    public void hideLoading() {
        // Hides the dialog opened by showLoading; the fragments reach it through the listener when
        // a load ends.
        DialogUtils.hideLoadingDialog(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is logged and swallowed, which may leave actionText null.
        // reloadCurrentTab checks for that before touching the views.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_materials_management);
            setupStatusBarPadding();
            permissionRequestCount = 0;
            initViews();
        } catch (Exception e) {
            Log.i("xdev", e.getMessage());
        }
    }

    private void initViews() {
        actionText = (TextView) findViewById(R.id.to_order);
        actionText.setText("物资领用申请");
        // The right-hand view inside the title bar opens the settlement screen.
        findViewById(R.id.titele).findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 startActivity(new Intent(MaterialsManagementActivity.this, SettleAccountsActivity.class));
            }
        });
        // Starts on the first page; onPageSelected fires only on a change, so this value must
        // match the pager's initial page.
        currentTab = 0;
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap re-checks the permissions. When all are already granted it goes
                // straight to openOrderScreen with no prompt.
                requestLocationPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.CHANGE_WIFI_STATE,
                        Manifest.permission.WAKE_LOCK);
            }
        });
        // Insertion order fixes the page positions: the first order fragment at 0 and the return
        // fragment at 1, matching currentTab and the pager titles.
        List<Fragment> mfragment = new ArrayList<>();
        getFragment = new GetOrderFragment();
        returnFragment = new BlackupOrderFragment();
        // Both fragments report their loading state back to this activity, which implements the
        // listener with one shared dialog.
        getFragment.setLoadingListener(this);
        returnFragment.setLoadingListener(this);
        mfragment.add(getFragment);
        mfragment.add(returnFragment);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp);
        MaterialsPagerAdapter pagerAdapter = new MaterialsPagerAdapter(getSupportFragmentManager(), mfragment);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 is treated as the second tab.
                if (position == 0) {
                    currentTab = 0;
                    actionText.setText("物资领用申请");
                } else {
                    currentTab = 1;
                    actionText.setText("物资归还申请");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 66081 is this activity's request code; the order fragments ask with 6082 themselves.
        if (requestCode == 66081) {
            // Success requires every requested permission to be granted.
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                allGranted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (allGranted) {
                openOrderScreen();
            } else {
                // A denial asks again, and permissionRequestCount caps it: a tap moves the count
                // from 0 to 1 and shows the dialog, a denial re-enters at 1 and moves it to 2, and
                // after a second denial only the toast appears, on that call and on every later
                // tap.
                requestLocationPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.CHANGE_WIFI_STATE,
                        Manifest.permission.WAKE_LOCK);
            }
        }
    }

    /**
     * Collects the requested permissions that are not yet granted into a fresh list on each call;
     * an empty list means all are held and the order screen opens directly.
     */
    private void requestLocationPermissions(String... permissions) {
        List<String> permission = new ArrayList<>();
        for (String perm : permissions) {
            if (!permission.contains(perm)) {
                if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                    permission.add(perm);
                }
            } else {
                if (ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED) {
                    permission.remove(perm);
                }
            }
        }
        int size = permission.size();
        if (size == 0) {
            openOrderScreen();
        } else {
            // The toast names the current tab's feature: tab 0 gets the first label, any other tab
            // gets the second.
            Toast.makeText(this, "请通过定位权限，否则无法使用" + ((currentTab != 0) ? "物资归还申请功能" : "物资领用申请功能"), Toast.LENGTH_SHORT).show();
            // the system dialog is requested at most twice
            if (permissionRequestCount <= 1) {
                permissionRequestCount++;
                // The system's answer comes back to onRequestPermissionsResult above under code
                // 66081.
                requestPermissions(permission.toArray(new String[size]), 66081);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current list each time the activity returns to the foreground, for example
        // after an order screen closes.
        reloadCurrentTab();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void reloadCurrentTab() {
        if (actionText != null) {
            if (currentTab == 0) {
                actionText.setText("物资领用申请");
                // Only the current tab's list is refreshed here; the other tab is refreshed only
                // through its own load paths.
                getFragment.reloadOrders();
            } else {
                actionText.setText("物资归还申请");
                returnFragment.reloadOrders();
            }
        }
    }

    private void openOrderScreen() {
        // start the location service when there is no fix yet or the last one is at least an hour old
        if (AppApplication.getInstance().getLatitude() == 0 || AppApplication.getInstance().getLongitude() == 0) {
            Intent serviceIntent = new Intent(getApplicationContext(), LocationService.class);
            startService(serviceIntent);
        } else {
            // 60 * 60 * 1000 is 3,600,000 ms. A fix stored 90 minutes ago gives 5,400,000 and
            // restarts the service; one from 30 minutes ago does not.
            if (System.currentTimeMillis() - AppApplication.getInstance().getTimestamp() >= 60 * 60 * 1000) {
                Intent serviceIntent = new Intent(getApplicationContext(), LocationService.class);
                startService(serviceIntent);
            }
        }
        // The order screen starts right after, without waiting for the service to deliver a new
        // fix.
        if (currentTab == 0) {
            startActivity(new Intent(this, GetMaterialsOrderActivity.class));
        } else {
            startActivity(new Intent(this, BlackupMaterialsOrderActivity.class));
        }
    }

    @Override
    public void showLoading() {
        DialogUtils.showLoadingDialog(this);
    }

    /**
     * Applies the given top margin to the title bar. The cast requires the bar's layout params to
     * be FrameLayout.LayoutParams, so the bar must sit in a FrameLayout.
     */
    @Override
    protected void setTitleBarTopMargin(int margin) {
        View title = findViewById(R.id.titele);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) title.getLayoutParams();
        params.setMargins(0, margin, 0, 0);
        title.setLayoutParams(params);
    }
}
