/*
 * Binds an account to a promotion code on a background thread, then updates the promotion screen
 * on the UI thread. doBind calls the server and stores any exception in error instead of throwing.
 * onBindDone reads error to choose between a toast, an already-bound dialog, or a success dialog
 * plus a reload of the promotion page. When the task finishes, the activity's promotionTask is
 * cleared, or on success replaced by the reload task.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;
import android.text.TextUtils;

class BindAccountTask extends AsyncTask<Void, Void, Void> {
    final UsersPromotionActivity activity;
    final String account;
    final String code;
    Exception error;

    BindAccountTask(UsersPromotionActivity activity, String account, String code) {
        super();
        this.activity = activity;
        this.account = account;
        this.code = code;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return doBind(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onBindDone(result);
    }

    protected Void doBind(Void... params) {
        try {
            activity.getAppClient().saveUserPromotionInfo(account, code);
        } catch (Exception e) {
            error = e;
        }

        return null;
    }

    protected void onBindDone(Void result) {
        super.onPostExecute(result);
        activity.promotionTask = null;
        activity.progressDialog.dismiss();

        if (error != null) {
            // An error whose message equals this exact server text shows the promotion dialog in
            // its failure form instead of a toast.
            if ("用户已被绑定".equals(error.getMessage())) {
                // A null or empty account is passed to the dialog as an empty string.
                PromotionDialog dialog = new PromotionDialog(activity, false, TextUtils.isEmpty(account) ? "" : account);
                dialog.show();
            } else {
                activity.toastShortInfo(error.getMessage());
            }
        } else {
            activity.promotionTask = activity.loadPromotionPage();

            PromotionDialog dialog = new PromotionDialog(activity, true, TextUtils.isEmpty(account) ? "" : account);

            dialog.show();
        }
    }
}
