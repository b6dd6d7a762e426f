/*
 * Closes the switch-account confirmation when the user declines, so the current login stays in
 * place.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.DialogInterface;

class SwitchAccountCancelListener implements DialogInterface.OnClickListener {
    final AccountItemClickListener outter;

    SwitchAccountCancelListener(AccountItemClickListener outter) {
        this.outter = outter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
