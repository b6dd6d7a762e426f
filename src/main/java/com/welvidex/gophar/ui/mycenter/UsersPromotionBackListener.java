/*
 * Finishes the users promotion screen when the title bar's left button is tapped.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.gophar.ui.common.TitleView;

class UsersPromotionBackListener implements TitleView.OnLeftClickListener {
    final UsersPromotionActivity activity;

    UsersPromotionBackListener(UsersPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
