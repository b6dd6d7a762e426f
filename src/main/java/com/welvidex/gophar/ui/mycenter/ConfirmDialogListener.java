/*
 * Handles the dialog's confirm button: it closes the dialog first, then lets the information
 * screen carry out the confirmed action.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener{

    final InformationActivity activity;

    ConfirmDialogListener(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.onDialogConfirmed();
    }
}
