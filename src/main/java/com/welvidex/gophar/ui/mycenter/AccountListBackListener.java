/*
 * Closes the account list screen when the title bar's left button is tapped, by finishing the
 * activity it was created with.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.gophar.ui.common.TitleView;

class AccountListBackListener implements TitleView.OnLeftClickListener {
    final AccountListActivity activity;

    AccountListBackListener(AccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
