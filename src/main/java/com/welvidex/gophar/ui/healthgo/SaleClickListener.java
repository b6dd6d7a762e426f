/*
 * Cancel handler for the comment submit dialog. It cancels submitTask and resets the submitting
 * flag and the activity state. A cancelled AsyncTask skips onPostExecute, so this handler is what
 * resets the fields SubmitCommentTask would otherwise reset there.
 */
package com.welvidex.gophar.ui.healthgo;

import android.content.DialogInterface;

class SaleClickListener implements DialogInterface.OnCancelListener {
    final ProductsCommentActivity activity;

    SaleClickListener(ProductsCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Set to null after cancelling so other code sees no submit in flight.
        if (activity.submitTask != null) {
            activity.submitTask.cancel(true);
            activity.submitTask = null;
        }
        activity.submitting = false;
        activity.clearState();
    }
}
