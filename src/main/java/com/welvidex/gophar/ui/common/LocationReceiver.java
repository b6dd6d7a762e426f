/*
 * Turns a location broadcast into two onLocate calls on the owning activity: first the short form
 * with coordinates and address, then the long form that adds province, city and district.
 */
package com.welvidex.gophar.ui.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 定位接收器
 */
class LocationReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    LocationReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Missing coordinates arrive as 0.0 and missing strings as null, and both are passed on
        // unchanged.
        double longitude = intent.getDoubleExtra("longitude", 0.0);
        double latitude = intent.getDoubleExtra("latitude", 0.0);
        String address = intent.getStringExtra("address");
        String provinceName = intent.getStringExtra("province");
        String cityName = intent.getStringExtra("city");
        String districtName = intent.getStringExtra("district");

        activity.onLocate(longitude, latitude, address);
        activity.onLocate(longitude, latitude, provinceName, cityName, districtName, address);
    }
}
