/*
 * Removes one saved account after confirmation. It works on a fresh copy loaded from storage, not
 * on the list shown on screen.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.DialogInterface;

class DeleteAccountConfirmListener implements DialogInterface.OnClickListener {
    final AccountItemLongClickListener outter;
    final int position;

    DeleteAccountConfirmListener(AccountItemLongClickListener outter, int position) {
        this.outter = outter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outter.activity.accounts = outter.activity.loadAccounts();
        // The row index from the long press is used directly, so the stored order must match the
        // adapter's. Because remove takes an int here, it deletes by index.
        outter.activity.accounts.remove(position);
        outter.activity.saveAccounts();
        // The adapter is refilled from storage after saving, so it shows exactly what was written.
        outter.activity.accountAdapter.setItems(outter.activity.loadAccounts());
        outter.activity.updateEmptyView();
        dialog.dismiss();
    }
}
