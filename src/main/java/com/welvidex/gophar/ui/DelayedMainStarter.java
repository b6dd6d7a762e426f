/*
 * Runs after the splash delay and opens MainActivity unless a click listener has already done so
 * and set mainStarted, which keeps it from starting twice.
 */
package com.welvidex.gophar.ui;

import android.content.Intent;

import com.welvidex.gophar.ui.main.MainActivity;

class DelayedMainStarter implements Runnable {
    final IndexActivity activity;

    DelayedMainStarter(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.mainStarted) {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
