/*
 * Dialog button handler that closes the dialog and takes no other action.
 */
package com.welvidex.gophar.ui.address;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final AddressManageActivity activity;

    DismissDialogListener(AddressManageActivity addressManageActivity) {
        this.activity = addressManageActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
