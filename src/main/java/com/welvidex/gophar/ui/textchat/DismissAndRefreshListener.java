/*
 * Dialog button handler that dismisses the dialog and then asks the chat screen to start a
 * refresh.
 */
package com.welvidex.gophar.ui.textchat;

import android.content.DialogInterface;

class DismissAndRefreshListener implements DialogInterface.OnClickListener {
    final ConsultByTextActivity activity;

    DismissAndRefreshListener(ConsultByTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startRefresh();
    }
}
