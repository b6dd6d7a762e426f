/*
 * Finds which permissions the app has not been granted. checkPermissions clears and rebuilds the
 * missing list, and returns true when at least one permission is denied. getMissingPermissions
 * then copies that list into an array, so call check first. Empty input gives false and an empty
 * array, and duplicate inputs stay duplicated.
 */
package com.welvidex.gophar.ui.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {

    private final Context context;
    private List<String> missingPermissions = new ArrayList<>();

    public PermissionChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean checkPermissions(String... permissions) {
        missingPermissions.clear();
        for (String permission : permissions) {
            if (isPermissionDenied(permission)) {
                missingPermissions.add(permission);
            }
        }
        return missingPermissions.size() > 0;
    }

    public String[] getMissingPermissions() {
        String[] pers = new String[missingPermissions.size()];
        missingPermissions.toArray(pers);
        return pers;
    }

    private boolean isPermissionDenied(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }
}
