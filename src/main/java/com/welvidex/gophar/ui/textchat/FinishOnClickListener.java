/*
 * Dialog button handler that dismisses the dialog and then closes the chat screen by finishing its
 * activity.
 */
package com.welvidex.gophar.ui.textchat;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final ConsultByTextActivity activity;

    FinishOnClickListener(ConsultByTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
