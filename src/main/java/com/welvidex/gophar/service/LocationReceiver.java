/*
 * Passes a location broadcast to a BaseService by reading the longitude, latitude and address
 * extras and calling onLocated; the other extras are ignored.
 */
package com.welvidex.gophar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 定位服务广播接收者
 */
class LocationReceiver extends BroadcastReceiver {

    private final BaseService service;

    LocationReceiver(BaseService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing coordinates default to 0.
        double longitude = intent.getDoubleExtra("longitude", 0);
        double latitude = intent.getDoubleExtra("latitude", 0);
        String address = intent.getStringExtra("address");
        service.onLocated(longitude, latitude, address);
    }
}
