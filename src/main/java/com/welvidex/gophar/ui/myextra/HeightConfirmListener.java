/*
 * Dialog button handler on the height screen: marks the login info as complete, persists it,
 * returns RESULT_OK and finishes, then dismisses the dialog.
 */
package com.welvidex.gophar.ui.myextra;

import android.app.Activity;
import android.content.DialogInterface;

class HeightConfirmListener implements DialogInterface.OnClickListener {
    final HeightActivity activity;

    HeightConfirmListener(HeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.getLoginInfo().setHasCompleteInfo(true);
        activity.getLoginInfo().savePrefs();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        dialog.dismiss();
    }
}
