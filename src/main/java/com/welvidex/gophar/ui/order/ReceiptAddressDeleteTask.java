/*
 * Deletes one recipient address by id in the background; the id is sent as its decimal string, so
 * 42 becomes "42". Back on the UI thread it clears pendingTask and dismisses the progress dialog,
 * then either shows the error message in a long toast or confirms and reloads the list, starting a
 * load only if none is already running.
 */
package com.welvidex.gophar.ui.order;

import android.os.AsyncTask;

/**
 * 功能：删除收件人
 */
class ReceiptAddressDeleteTask extends AsyncTask<Void, Integer, Void> {
    final SelectReceiptAddressActivity activity;
    final long receiptId;
    Exception error;

    ReceiptAddressDeleteTask(SelectReceiptAddressActivity activity, long receiptId) {
        this.activity = activity;
        this.receiptId = receiptId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            activity.getAppClient().deleteAddress(receiptId + "");
        } catch (Exception err) {
            error = err;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onDeleteResult(result);
    }

    protected void onDeleteResult(Void result) {
        activity.pendingTask = null;
        activity.progress.dismiss();
        if (error != null) {
            activity.toastLongInfo(error.getMessage());
        } else {
            activity.toastShortInfo("删除成功");
            if (activity.loadTask == null) {
                activity.loadTask = activity.startLoadTask();
            }
        }
    }
}
