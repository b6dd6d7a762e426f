/*
 * Closes the add-friend screen when the title bar's left button is clicked, by finishing the
 * activity it was created with.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.gophar.ui.common.TitleView;

class AddFriendBackListener implements TitleView.OnLeftClickListener {
    final AddFriendActivity activity;

    AddFriendBackListener(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
