/*
 * Handles a filter button on the shared HealthFragment: a click shows leftFilterPopup as a
 * drop-down under the clicked view, or hides it if it is open, and then closes mainFilterPopup, so
 * after any click mainFilterPopup is not showing.
 */
package com.welvidex.gophar.ui.main;

import android.view.View;

/**
 * 切换 leftFilterPopup，并收起 mainFilterPopup
 */
class LeftFilterToggleListener implements View.OnClickListener {

    final HealthFragment owner;

    LeftFilterToggleListener(HealthFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        if (owner.leftFilterPopup.isShowing()) {
            owner.leftFilterPopup.dismiss();
        } else {
            owner.leftFilterPopup.showAsDropDown(v);
        }
        if (owner.mainFilterPopup.isShowing()) {
            owner.mainFilterPopup.dismiss();
        }
    }
}
