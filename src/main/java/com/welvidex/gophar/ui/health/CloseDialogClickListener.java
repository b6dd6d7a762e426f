/*
 * Dialog button handler that closes the clicked dialog by dismissing it and takes no other action
 * on the health measure screen.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class CloseDialogClickListener implements DialogInterface.OnClickListener {
    final HealthMeasureActivity activity;

    CloseDialogClickListener(HealthMeasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
