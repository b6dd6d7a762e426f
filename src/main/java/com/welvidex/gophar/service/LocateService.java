/*
 * Runs one Baidu location request: onCreate starts a LocationClient and onReceiveLocation filters
 * the fixes it delivers. The first accepted fix is saved to preferences and broadcast as
 * LOCATE_RESULT, after which the client and the service are stopped. Double.MIN_VALUE in a
 * coordinate marks a fix without a position; two such fixes are dropped before the third is
 * accepted with zeros. The client field doubles as the running flag checked by the start method,
 * the stop method and the listener.
 */
package com.welvidex.gophar.service;

import android.app.Service;
import android.content.Intent;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：通过百度定位获取经纬度坐标及地址信息，保存后发送广播。
 */
public class LocateService extends BaseService implements BDLocationListener {

    /**
     * Counts fixes without coordinates over the service's lifetime; it is never reset.
     */
    private int failCount = 0;

    private LocationClient client;

    @Override
    public void onCreate() {
        super.onCreate();
        startLocation();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Locating starts in onCreate, so repeated start requests while the service lives do not
        // restart it.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopLocation();
        super.onDestroy();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        Log.e("LocateService", String.format("onReceiveLocation longitude:%e latitude:%e address:%s",
                                             location.getLongitude(), location.getLatitude(), location.getAddrStr()));
        // Ignores fixes that arrive after stopLocation has cleared the client.
        if (client == null)
            return;
        //得不到坐标时忽略前两次，第三次仍发送广播
        boolean report = true;
        // Example: the first and second empty fixes raise failCount to 1 and 2 and are dropped;
        // the third raises it to 3 and is reported with both coordinates set to 0.
        if (location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE) {
            failCount++;
            if (failCount < 3)
                report = false;
        }
        if (!report)
            return;
        //保存并发送广播
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();
        String address = location.getAddrStr();
        String province = location.getProvince();
        String city = location.getCity();
        String district = location.getDistrict();
        if (longitude == Double.MIN_VALUE)
            longitude = 0;
        if (latitude == Double.MIN_VALUE)
            latitude = 0;
        getPreferences().saveLocation(longitude, latitude, province, city, district, address);
        sendBroadcast(new Intent("com.welvidex.gophar.LOCATE_RESULT")
                          .putExtra("longitude", longitude)
                          .putExtra("latitude", latitude)
                          .putExtra("province", province)
                          .putExtra("city", city)
                          .putExtra("district", district)
                          .putExtra("address", address));
        //关闭定位
        stopLocation();
        stopSelf();
    }

    /**
     * 开启定位功能
     */
    private void startLocation() {
        if (client != null)
            return;
        client = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setAddrType("all");
        option.setCoorType("bd09ll");
        option.setPriority(2);
        // Asks for a fix every 3000 ms, so fixes keep arriving until one is reported and the
        // client is stopped.
        option.setScanSpan(3000);
        option.setProdName("Gophar");
        option.disableCache(true);
        client.setLocOption(option);
        client.registerLocationListener(this);
        client.start();
        client.requestLocation();
        Log.e("LocateService", "start");
    }

    private void stopLocation() {
        if (client != null) {
            client.unRegisterLocationListener(this);
            client.stop();
            // Clearing the reference lets startLocation create a new client and makes
            // onReceiveLocation ignore late callbacks.
            client = null;
            Log.e("LocateService", "stop");
        }
    }
}
