/*
 * Cancelling the progress dialog cancels any running city-selection task and clears cityTask, so a
 * later tap can start a new selection.
 */
package com.welvidex.gophar.ui.main.region;

import android.content.DialogInterface;

class CityLocateCancelListener implements DialogInterface.OnCancelListener {

    final CityListActivity owner;

    CityLocateCancelListener(CityListActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (owner.cityTask != null)
        {
            owner.cityTask.cancel(true);
            owner.cityTask = null;
        }
    }
}
