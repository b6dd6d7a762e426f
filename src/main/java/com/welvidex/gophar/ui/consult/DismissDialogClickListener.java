/*
 * Dismisses the clicked dialog and nulls Consult2Activity.micDialog, so the activity no longer
 * references it.
 */
package com.welvidex.gophar.ui.consult;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final Consult2Activity activity;

    DismissDialogClickListener(Consult2Activity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        activity.micDialog = null;
    }
}
