/*
 * Tap handler that asks the edit screen to show its managed dialog with id 1 through
 * Activity.showDialog.
 */
package com.welvidex.gophar.ui.mycenter;

import android.view.View;

class ShowDatePickerListener implements View.OnClickListener{

    final InformationEditActivity activity;

    ShowDatePickerListener(InformationEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDialog(1);
    }
}
