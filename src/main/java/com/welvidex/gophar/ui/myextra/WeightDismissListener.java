/*
 * Dialog button handler for the weight screen whose click only dismisses the dialog, changing no
 * activity state.
 */
package com.welvidex.gophar.ui.myextra;

import android.content.DialogInterface;

class WeightDismissListener implements DialogInterface.OnClickListener {
    final WeightActivity activity;

    WeightDismissListener(WeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
