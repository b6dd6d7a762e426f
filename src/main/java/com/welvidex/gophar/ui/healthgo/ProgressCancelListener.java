/*
 * Dialog cancel handler that only calls ApplyForMerchandiseActivity.notifyCancel.
 */
package com.welvidex.gophar.ui.healthgo;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final ApplyForMerchandiseActivity activity;

    ProgressCancelListener(ApplyForMerchandiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.notifyCancel();
    }
}
