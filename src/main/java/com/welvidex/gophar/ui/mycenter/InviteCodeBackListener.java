/*
 * Title-bar back action on the invite-code entry screen that simply closes it without setting a
 * result.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.gophar.ui.common.TitleView;

class InviteCodeBackListener implements TitleView.OnLeftClickListener{

    final InviteCodeActivity activity;

    InviteCodeBackListener(InviteCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
