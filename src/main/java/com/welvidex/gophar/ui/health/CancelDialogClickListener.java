/*
 * Dialog button handler that only dismisses the dialog it was clicked on, leaving the health
 * measure screen and its state unchanged.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final HealthMeasureActivity activity;

    CancelDialogClickListener(HealthMeasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
