/*
 * A click shows subFilterPopup as a drop-down beneath the clicked view, or hides it if it is open.
 * mainFilterPopup is then closed either way, so after a click only subFilterPopup can be showing.
 */
package com.welvidex.gophar.ui.main;

import android.view.View;

/**
 * 切换 subFilterPopup，并收起 mainFilterPopup
 */
class SubFilterToggleListener implements View.OnClickListener {

    final HealthFragment owner;

    SubFilterToggleListener(HealthFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {

        if (owner.subFilterPopup.isShowing()) {
            owner.subFilterPopup.dismiss();
        } else {
            owner.subFilterPopup.showAsDropDown(v);
        }
        if (owner.mainFilterPopup.isShowing()) {
            owner.mainFilterPopup.dismiss();
        }
    }
}
