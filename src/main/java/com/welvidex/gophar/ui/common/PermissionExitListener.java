/*
 * Dialog handler that sets result code 1 on PermissionActivity, dismisses the dialog, then
 * finishes the activity, so a caller that started it for result receives that code.
 */
package com.welvidex.gophar.ui.common;

import android.content.DialogInterface;

class PermissionExitListener implements DialogInterface.OnClickListener {

    final PermissionActivity activity;

    PermissionExitListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(1);
        dialog.dismiss();
        activity.finish();
    }
}
