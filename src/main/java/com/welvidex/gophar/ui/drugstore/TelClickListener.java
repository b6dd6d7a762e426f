/*
 * Click handler for one number in the two-number dialog: it opens the dialer with that number,
 * then dismisses the activity's telDialog.
 */
package com.welvidex.gophar.ui.drugstore;

import android.view.View;

class TelClickListener implements View.OnClickListener {
    final DrugStoreInfoActivity activity;
    final String telNumber;

    TelClickListener(DrugStoreInfoActivity activity, String telNumber) {
        this.activity = activity;
        this.telNumber = telNumber;
    }

    @Override
    public void onClick(View v) {
        activity.dial(telNumber);
        activity.telDialog.dismiss();
    }
}
