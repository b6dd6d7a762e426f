/*
 * Click handler that passes the tap on to the invite-friends screen's shareInvite.
 */
package com.welvidex.gophar.ui.mycenter;

import android.view.View;

class InviteFriendsClickListener implements View.OnClickListener{

    final InviteFriendsActivity activity;

    InviteFriendsClickListener(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareInvite();
    }
}
