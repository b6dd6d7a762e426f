/*
 * Ends the consultation through finishConsult(false), dismisses the dialog and clears
 * callingDialog, but only while the activity has a consult service; otherwise the click does
 * nothing.
 */
package com.welvidex.gophar.ui.consult;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final Consult2Activity activity;

    ConfirmDialogClickListener(Consult2Activity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int i) {
        if (activity.getConsultService() != null) {
            activity.finishConsult(false);
            dialog.dismiss();
            activity.callingDialog = null;
        }
    }
}
