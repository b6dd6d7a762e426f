/*
 * Dialog button handler for the height screen whose click only dismisses the dialog, changing no
 * activity state.
 */
package com.welvidex.gophar.ui.myextra;

import android.content.DialogInterface;

class HeightDismissListener implements DialogInterface.OnClickListener {
    final HeightActivity activity;

    HeightDismissListener(HeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
