/*
 * Dialog button handler that only closes the dialog and, unlike the confirm handler, calls nothing
 * on the information screen.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener{

    final InformationActivity activity;

    DismissDialogListener(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
