/*
 * Left title action that finishes the invite-friends screen, with the same behaviour as the back
 * listener.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.gophar.ui.common.TitleView;

class InviteFriendsCloseListener implements TitleView.OnLeftClickListener{

    final InviteFriendsActivity activity;

    InviteFriendsCloseListener(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
