/*
 * Deletes one address on the server in the background. Then, on the UI thread, it hides the
 * progress dialog and either shows the error or reloads the whole list from the server.
 */
package com.welvidex.gophar.ui.address;

import android.os.AsyncTask;

class DeleteAddressTask extends AsyncTask<Void, Void, Void> {

    Exception error;
    final long addressId;
    final AddressManageActivity activity;

    DeleteAddressTask(AddressManageActivity activity, long addressId) {
        this.activity = activity;
        this.addressId = addressId;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return requestDelete(voids);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        showDeleteResult(aVoid);
    }

    protected Void requestDelete(Void... voids) {
        try {
            // The id is sent as its decimal string, e.g. 42 becomes "42".
            activity.getAppClient().deleteAddress("" + addressId);
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    protected void showDeleteResult(Void aVoid) {
        // Cleared before anything else so another delete can be started from the confirmation
        // dialog.
        activity.pendingTask = null;
        activity.progressDialog.dismiss();
        if (error != null) {
            activity.toastLongInfo(error.getMessage());
        } else {
            activity.toastShortInfo("删除成功");
            // The reload is skipped if a load task is already held in loadTask.
            if (activity.loadTask == null) {
                activity.loadTask = activity.startLoadTask();
            }
        }
    }
}
