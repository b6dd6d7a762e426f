/*
 * Finishes the user archives screen when the title bar's left button is tapped.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.gophar.ui.common.TitleView;

class UserArchivesBackListener implements TitleView.OnLeftClickListener {
    final UserArchivesActivity activity;

    /**
     * 构造方法。
     */
    UserArchivesBackListener(UserArchivesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
