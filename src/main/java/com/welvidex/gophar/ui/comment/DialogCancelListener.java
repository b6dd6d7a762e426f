/*
 * Routes the cancellation of the plain progress dialog to CommentActivity.notifyCancel, which
 * cancels the running submit.
 */
package com.welvidex.gophar.ui.comment;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final CommentActivity activity;

    DialogCancelListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.notifyCancel();
    }
}
