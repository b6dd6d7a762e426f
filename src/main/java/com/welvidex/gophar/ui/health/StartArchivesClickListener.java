package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;
import android.content.Intent;

class StartArchivesClickListener implements DialogInterface.OnClickListener {
    final HealthMeasureActivity activity;

    StartArchivesClickListener(HealthMeasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(new Intent(activity, UserArchivesActivity.class), 1022);
        dialog.dismiss();
    }
}
