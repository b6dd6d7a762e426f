/*
 * Toggles the detail screen's list between visible and gone on each click. The ECG icon is enabled
 * exactly while the list is visible.
 */
package com.welvidex.gophar.ui.health;

import android.view.View;

class MeasureDetailToggleListener implements View.OnClickListener {
    final MeasureDetailActivity activity;

    MeasureDetailToggleListener(MeasureDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any state other than VISIBLE, including INVISIBLE, counts as hidden, so the click shows
        // the list.
        if (activity.listView.getVisibility()==View.VISIBLE) {
            activity.ecgIcon.setEnabled(false);
            activity.listView.setVisibility(View.GONE);
        } else {
            activity.ecgIcon.setEnabled(true);
            activity.listView.setVisibility(View.VISIBLE);
        }
    }
}
