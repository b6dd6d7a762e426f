/*
 * Opens the ads screen on a tap. It passes a locally built advertisement whose name and path point
 * at the device purchase page given by the app client, with sharing turned on.
 */
package com.welvidex.gophar.ui.health;

import android.content.Intent;
import android.view.View;

import com.welvidex.model.Advertisement;
import com.welvidex.gophar.ui.main.AdsActivity;

class HealthGuideAdsClickListener implements View.OnClickListener {
    final HealthGuideActivity activity;

    HealthGuideAdsClickListener(HealthGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AdsActivity.class);
        Advertisement ad = new Advertisement();
        ad.setCoverPicture("");
        ad.setAdName("购买设备");
        ad.setAdPath(activity.getAppClient().getBuyDeviceUrl());
        intent.putExtra("home_ads", ad);
        intent.putExtra("show_share", true);
        activity.startActivity(intent);
    }
}
