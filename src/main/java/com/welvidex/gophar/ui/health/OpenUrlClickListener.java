/*
 * Dialog button handler that opens the app client's web URL with ACTION_VIEW, then dismisses the
 * dialog.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenUrlClickListener implements DialogInterface.OnClickListener {
    final HealthMeasureActivity activity;

    OpenUrlClickListener(HealthMeasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse(activity.getAppClient().getWebUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK starts the viewing activity in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
