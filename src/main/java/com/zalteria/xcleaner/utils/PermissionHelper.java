/*
 * Checks runtime permission grants against the Activity given at construction; it only checks and
 * never requests.
 */
package com.zalteria.xcleaner.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限检查
 */
public class PermissionHelper {

    /**
     * Kept for the helper's whole life as the Context of every check.
     */
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * @return true when the permission is granted
     */
    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return true when every permission is granted; an empty array gives true
     */
    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            // Stops at the first missing permission, so with {CAMERA, LOCATION} a denied CAMERA
            // returns false without checking LOCATION.
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }
}
