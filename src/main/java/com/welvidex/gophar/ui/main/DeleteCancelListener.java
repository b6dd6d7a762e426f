/*
 * When the deletion progress dialog is cancelled, cancels any running delete task and clears both
 * fields, so a later deleteRecord call can start a new deletion.
 */
package com.welvidex.gophar.ui.main;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnCancelListener {
    final HealthFragment host;

    DeleteCancelListener(HealthFragment host) {
        this.host = host;
    }

    public void onCancel(DialogInterface dialog) {
        if (host.deleteTask != null) {
            host.deleteTask.cancel(true);
            host.deleteTask = null;
        }
        host.progressDialog = null;
    }
}
