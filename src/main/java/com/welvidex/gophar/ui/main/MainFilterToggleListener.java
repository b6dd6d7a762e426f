/*
 * A click shows mainFilterPopup under the clicked view, or hides it if it is open. leftFilterPopup
 * is closed afterwards in either case, so the two never stay open together after a click.
 */
package com.welvidex.gophar.ui.main;

import android.view.View;

/**
 * 切换 mainFilterPopup，并收起 leftFilterPopup
 */
class MainFilterToggleListener implements View.OnClickListener {

    final HealthFragment owner;

    MainFilterToggleListener(HealthFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        if (owner.mainFilterPopup.isShowing()) {
            owner.mainFilterPopup.dismiss();
        } else {
            owner.mainFilterPopup.showAsDropDown(v);
        }
        if (owner.leftFilterPopup.isShowing()) {
            owner.leftFilterPopup.dismiss();
        }
    }
}
