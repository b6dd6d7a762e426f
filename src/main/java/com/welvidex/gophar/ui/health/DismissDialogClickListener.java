/*
 * Click handler that closes the health measure screen's popup window; the popup field must already
 * be set, because it is used directly.
 */
package com.welvidex.gophar.ui.health;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final HealthMeasureActivity activity;

    DismissDialogClickListener(HealthMeasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
}
