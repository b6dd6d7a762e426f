/*
 * The load view's button calls refreshUserInfo on the archives screen.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.widget.LoadView;

class UserArchivesRetryListener implements LoadView.OnBtnClickListener {
    final UserArchivesActivity activity;

    /**
     * 构造方法。
     */
    UserArchivesRetryListener(UserArchivesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick() {
        activity.refreshUserInfo();
    }
}
