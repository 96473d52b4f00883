/*
 * Shows the about screen and lets the user call the support hotline. On API 23 and later it asks
 * for the phone-call permission at runtime before dialing. checkPermissionAndDial either dials at
 * once or requests the permission, and onRequestPermissionsResult then dials only when every
 * requested permission came back granted. onCreate must create permissionChecker before any dial
 * path runs, because checkPermissionAndDial uses it.
 */
package com.zalteria.xcleaner.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.zalteria.xcleaner.R;
import com.zalteria.xcleaner.component.CustomTitleBar;
import com.zalteria.xcleaner.component.swipebacklayout.lib.app.SwipeBackActivity;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.utils.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends SwipeBackActivity {
    /**
     * Checked and requested before dialing; the matching request code is permissionRequestCode.
     */
    public final String callPhonePermission = "android.permission.CALL_PHONE";
    /**
     * Scratch list reused by checkPermissionAndDial and cleared at the start of each call, so it
     * holds the call permission at most once.
     */
    private List<String> pendingPermissions = new ArrayList<>();
    public final int permissionRequestCode = 2001;
    private PermissionHelper permissionChecker;
    private Context context;

    public static Intent newIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    /**
     * Called from BaseActivity.setupStatusBarPadding with the notch bottom or the status bar
     * height, so the title bar moves below it. The cast assumes the title bar's parent is a
     * LinearLayout.
     */
    @Override
    protected void setTitleBarTopMargin(int topMargin) {
        CustomTitleBar titleBar = ((CustomTitleBar)findViewById(R.id.title_layout));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();

        params.setMargins(0, topMargin, 0, 0);
        titleBar.setLayoutParams(params);
    }

    public void requestPermission(Activity context, String[] permission, int permissionCode) {
        ActivityCompat.requestPermissions(context, permission,  permissionCode);
    }

    /**
     * Below API 23 permissions are granted at install, so it dials straight away. From API 23 on,
     * the list holds the call permission only if it is missing. An empty list dials now; otherwise
     * the system dialog is shown and dialing waits for onRequestPermissionsResult.
     */
    public void checkPermissionAndDial() {
        if (Build.VERSION.SDK_INT >= 23) {
            pendingPermissions.clear();
            if (!permissionChecker.hasPermission(callPhonePermission)) {
                pendingPermissions.add(callPhonePermission);
            }

            if (pendingPermissions.size() > 0) {
                String[] permissions = new String[pendingPermissions.size()];
                pendingPermissions.toArray(permissions);
                if (!permissionChecker.hasPermissions(permissions)) {
                    requestPermission(this, permissions, permissionRequestCode);
                }
                else {
                    DialogUtils.dialCustomerHotline(this);
                }
            }
            else {
                DialogUtils.dialCustomerHotline(this);
            }
        }
        else {
            DialogUtils.dialCustomerHotline(this);
        }
    }

    /**
     * Takes a View in the shape of a click handler and dials without the permission check.
     */
    public void dialCustomerHotline(View v) {
        DialogUtils.dialCustomerHotline(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionChecker = new PermissionHelper(this);

        // Goes through BaseActivity's setContentView, which also injects annotated views;
        // setupStatusBarPadding needs the title bar to be inflated first.
        super.setContentView(R.layout.activity_about_us);
        setupStatusBarPadding();
    }

    @Override
    public void onRequestPermissionsResult(
            int permissionCode,
            String[] permissions,
            int[] grantResults) {
        switch (permissionCode) {
            // Only answers the dial request. An empty result array (a cancelled dialog) or any
            // denied entry leaves the call unmade, and no message is shown.
            case permissionRequestCode : {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    boolean isAuthed = true;
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            isAuthed = false;
                            break;
                        }
                    }

                    if (isAuthed) {
                        DialogUtils.dialCustomerHotline(this);
                    }
                }

                return;
            }
        }
    }
}
