/*
 * Toggles the result screen's list between visible and gone on each click. The ECG icon is enabled
 * exactly while the list is shown.
 */
package com.welvidex.gophar.ui.health;

import android.view.View;

class MeasureResultToggleListener implements View.OnClickListener {
    final MeasureResultActivity activity;

    MeasureResultToggleListener(MeasureResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any state other than VISIBLE, including INVISIBLE, is treated as hidden.
        if (activity.listView.getVisibility() == View.VISIBLE) {
            activity.ecgIcon.setEnabled(false);
            activity.listView.setVisibility(View.GONE);
        } else {
            activity.ecgIcon.setEnabled(true);
            activity.listView.setVisibility(View.VISIBLE);
        }
    }
}
