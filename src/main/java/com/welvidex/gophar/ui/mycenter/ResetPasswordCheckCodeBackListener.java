/*
 * Finishes the reset password code screen when the title bar's left button is tapped.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.gophar.ui.common.TitleView;

class ResetPasswordCheckCodeBackListener implements TitleView.OnLeftClickListener {
    final ResetPasswordCheckCodeActivity activity;

    ResetPasswordCheckCodeBackListener(ResetPasswordCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
