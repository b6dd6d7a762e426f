/*
 * Dialog button handler that opens the user archives screen with startActivityForResult under
 * CODE_MEASURE_TO_INFO, so the result returns to the health measure activity, and then dismisses
 * the dialog.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;
import android.content.Intent;

import com.welvidex.gophar.ui.common.BaseActivity;

class StartArchivesClickListener implements DialogInterface.OnClickListener {
    final HealthMeasureActivity activity;

    StartArchivesClickListener(HealthMeasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(new Intent(activity, UserArchivesActivity.class), BaseActivity.CODE_MEASURE_TO_INFO);
        dialog.dismiss();
    }
}
