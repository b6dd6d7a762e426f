/*
 * Handles the enter text on the splash ad by opening MainActivity at once and setting mainStarted,
 * so the pending DelayedMainStarter does nothing.
 */
package com.welvidex.gophar.ui;

import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.main.MainActivity;

class GuideSkipListener implements View.OnClickListener {
    final IndexActivity activity;

    GuideSkipListener(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
        activity.mainStarted = true;
    }
}
