/*
 * Dialog handler that asks PermissionActivity to retry the permission request first, and only then
 * dismisses the dialog.
 */
package com.welvidex.gophar.ui.common;

import android.content.DialogInterface;

class PermissionRetryListener implements DialogInterface.OnClickListener {

    final PermissionActivity activity;

    PermissionRetryListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.retryPermissions();
        dialog.dismiss();
    }
}
