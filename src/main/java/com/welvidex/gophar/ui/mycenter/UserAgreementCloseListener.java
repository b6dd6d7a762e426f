/*
 * Finishes the user agreement screen when its close view is clicked.
 */
package com.welvidex.gophar.ui.mycenter;

import android.view.View;

class UserAgreementCloseListener implements View.OnClickListener {
    final UserAgreementActivity activity;

    UserAgreementCloseListener(UserAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
