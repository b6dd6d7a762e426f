/*
 * Finishes the reset password screen when the title bar's left button is tapped.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.gophar.ui.common.TitleView;

class ResetPasswordBackListener implements TitleView.OnLeftClickListener {
    final ResetPasswordActivity activity;

    ResetPasswordBackListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
