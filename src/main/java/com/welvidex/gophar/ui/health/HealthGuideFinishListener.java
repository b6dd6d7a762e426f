/*
 * View click handler that closes the health guide screen by finishing the activity.
 */
package com.welvidex.gophar.ui.health;

import android.view.View;

class HealthGuideFinishListener implements View.OnClickListener {
    final HealthGuideActivity activity;

    HealthGuideFinishListener(HealthGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
