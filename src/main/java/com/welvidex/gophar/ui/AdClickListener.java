/*
 * Handles a tap on the splash ad. It replaces the launch screen with MainActivity and then opens
 * the ad's link with whichever app handles a VIEW intent for that URI.
 */
package com.welvidex.gophar.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welvidex.gophar.ui.main.MainActivity;
import com.welvidex.model.Advertisement;

class AdClickListener implements View.OnClickListener {
    final IndexActivity activity;
    final Advertisement ad;

    AdClickListener(IndexActivity activity, Advertisement ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();

        Uri uri = Uri.parse(ad.getAdPath());
        Intent it = new Intent(Intent.ACTION_VIEW,uri);
        // NEW_TASK runs the viewer in its own task, apart from the launch activity that was just
        // finished.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(it);
        // Tells DelayedMainStarter that MainActivity is already open, so the timed start is
        // skipped.
        activity.mainStarted = true;
    }
}
