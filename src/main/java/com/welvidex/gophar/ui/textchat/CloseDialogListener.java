/*
 * Dialog button handler that only dismisses the dialog; onClick never reads the activity it holds.
 */
package com.welvidex.gophar.ui.textchat;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final ConsultByTextActivity activity;

    CloseDialogListener(ConsultByTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
