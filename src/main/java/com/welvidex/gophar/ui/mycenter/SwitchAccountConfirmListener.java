/*
 * After the user confirms a switch, logs out of the current account. It then stores the chosen
 * account's login name and password in the account list activity and saves them.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.DialogInterface;

class SwitchAccountConfirmListener implements DialogInterface.OnClickListener {
    final AccountItemClickListener outter;
    final UserAccount account;

    SwitchAccountConfirmListener(AccountItemClickListener outter, UserAccount account) {
        this.outter = outter;
        this.account = account;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Logout is called first, so the chosen credentials are recorded only after the current
        // account has been logged out.
        outter.activity.logout();
        outter.activity.accountName = account.getAccount();
        outter.activity.accountPassword = account.getPassword();
        outter.activity.saveAccount(outter.activity.accountName, outter.activity.accountPassword);
    }
}
