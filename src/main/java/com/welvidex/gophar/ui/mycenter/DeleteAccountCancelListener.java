/*
 * Closes the delete-account confirmation when the user declines, leaving the saved account list
 * unchanged.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.DialogInterface;

class DeleteAccountCancelListener implements DialogInterface.OnClickListener {
    final AccountItemLongClickListener outter;

    DeleteAccountCancelListener(AccountItemLongClickListener outter) {
        this.outter = outter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
