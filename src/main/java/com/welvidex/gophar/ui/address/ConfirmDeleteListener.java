/*
 * Positive button of the delete confirmation dialog. It shows a progress dialog, then starts the
 * delete for the stored address id.
 */
package com.welvidex.gophar.ui.address;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    final AddressManageActivity activity;
    final long addressId;

    ConfirmDeleteListener(AddressManageActivity activity, long addressId) {
        this.activity = activity;
        this.addressId = addressId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.progressDialog.showDialog("删除中");
        // Kept in pendingTask so CancelLoadListener can cancel it; DeleteAddressTask clears the
        // field when it finishes.
        activity.pendingTask = activity.startDeleteTask(addressId);
        dialogInterface.dismiss();
    }
}
