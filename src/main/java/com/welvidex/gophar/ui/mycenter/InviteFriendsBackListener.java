/*
 * Left title action for the invite-friends screen; it closes the screen without setting a result.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.gophar.ui.common.TitleView;

class InviteFriendsBackListener implements TitleView.OnLeftClickListener{

    final InviteFriendsActivity activity;

    InviteFriendsBackListener(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
