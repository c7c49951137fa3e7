/*
 * Checks whether every permission in a group is granted, and asks the system for them.
 */
package com.example.haoyunhl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    /** 是否已有全部权限 */
    public static boolean checkPermissionsGroup(Context context, String[] permissions) {
        // Returns false at the first missing permission; an empty array counts as all granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The answer arrives later in the activity's onRequestPermissionsResult with the same
        // request code.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
