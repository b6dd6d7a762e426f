/*
 * Restarts the location service and puts the header back into the same locating state onCreate
 * sets; onLocate re-enables the button if this attempt fails.
 */
package com.welvidex.gophar.ui.main.region;

import android.view.View;

class LocateRetryClickListener implements View.OnClickListener {

    final CityListActivity owner;

    LocateRetryClickListener(CityListActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v) {
        owner.startLocateService();
        owner.locationText.setText("正在定位...");
        owner.locateProgress.setVisibility(View.VISIBLE);
        owner.reloadButton.setEnabled(false);
    }
}
