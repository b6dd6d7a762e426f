/*
 * Runs when the account list's progress dialog is cancelled. It stops any running load task,
 * clears the reference so a new load can be started, and dismisses the progress dialog.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.DialogInterface;

class AccountListCancelListener implements DialogInterface.OnCancelListener {
    final AccountListActivity activity;

    AccountListCancelListener(AccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.loadTask != null) {
            activity.loadTask.cancel(true);
            activity.loadTask = null;
            activity.progress.dismiss();
        }
    }
}
