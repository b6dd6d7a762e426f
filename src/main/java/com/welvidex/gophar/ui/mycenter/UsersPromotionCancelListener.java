/*
 * When the loading dialog is cancelled, stops the running promotion load.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.DialogInterface;

class UsersPromotionCancelListener implements DialogInterface.OnCancelListener {
    final UsersPromotionActivity activity;

    UsersPromotionCancelListener(UsersPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.promotionTask != null) {
            // The cancelled task's showPromotions will not run, so promotionTask is cleared here
            // to allow a new load.
            activity.promotionTask.cancel(true);
            activity.promotionTask = null;
        }
    }
}
