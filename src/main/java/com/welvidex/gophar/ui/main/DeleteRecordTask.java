/*
 * Deletes one health record off the main thread for HealthFragment: any open row popup is closed
 * first, then the server call runs in the background. On finish, the list reloads in mode 2 or the
 * error is shown as a toast.
 */
package com.welvidex.gophar.ui.main;

import android.os.AsyncTask;

class DeleteRecordTask extends AsyncTask<Void, Void, Void> {
    final HealthFragment host;
    final long recordId;
    /**
     * Written on the worker thread and read in onPostExecute, which AsyncTask runs only after
     * doInBackground returns.
     */
    Exception error;

    DeleteRecordTask(HealthFragment host, long recordId) {
        this.host = host;
        this.recordId = recordId;
    }

    protected void onPreExecute() {
        if (host.adapter.isPopupShowing()) {
            host.adapter.dismissPopup();
        }
    }

    protected Void doInBackground(Void... args) {
        try {
            host.getAppClient().deleteHealthRecord(recordId);
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    protected void onPostExecute(Void v) {
        host.deleteTask = null;
        // Cancelling through the dialog nulls progressDialog, but a cancelled AsyncTask runs
        // onCancelled instead of onPostExecute, so this line is not reached then.
        host.progressDialog.dismiss();
        if (error == null) {
            if (host.listTask == null) {
                host.listTask = host.loadRecords(0,
                        2);
            }
        } else {
            host.showError(error.getMessage());
        }
    }
}
