/*
 * Dialog button handler for the sex screen whose click only dismisses the dialog, changing no
 * activity state.
 */
package com.welvidex.gophar.ui.myextra;

import android.content.DialogInterface;

class SexDismissListener implements DialogInterface.OnClickListener {
    final SexActivity activity;

    SexDismissListener(SexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
