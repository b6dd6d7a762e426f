/*
 * Base activity that gathers the device location from a location client and a compass heading from
 * the magnetic and accelerometer sensors. It keeps the latest values in fields and reports them
 * through the empty onLocationUpdated and onAzimuthChanged hooks that subclasses override.
 * onCreate builds the sensor manager, location client and status receiver only when
 * isInitialized() is true. onResume registers listeners and starts location updates, and onPause
 * undoes that. A map center kept in protected fields is loaded from default SharedPreferences in
 * onCreate and saved back in onPause.
 */
package com.welvidex.gophar.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.welvidex.gophar.ui.common.BaseActivity;

/**
 * activity基类，负责地理位置、地磁方向传感器的收集。
 */
public class LocationOrientationActivity extends BaseActivity implements SensorEventListener, BDLocationListener {

    public static final Double DEFAULT_LATITUDE = 39.90960456049752;

    public static final Double DEFAULT_LONGITUDE = 116.3972282409668;

    private SensorManager sensorManager;

    private LocationClient locationClient;

    /**
     * Starts non-zero so the rotation matrix has an accelerometer vector before the first
     * accelerometer event arrives.
     */
    private float[] accelerometerValues = {0, 0, 10};

    private float[] magneticValues = new float[3];

    private BroadcastReceiver statusReceiver = new StatusReceiver();

    /**
     * -1 means no heading has been reported yet; computed headings lie between 0 and 360.
     */
    private float azimuth = -1;

    private double longitude = 0;

    private double latitude = 0;

    private String city;

    private String address;

    /**
     * Subclasses may change the center; whatever is here when onPause runs is persisted.
     */
    protected double centerLongitude;

    protected double centerLatitude;

    /**
     * Set true by the first usable fix and not cleared afterward in this class.
     */
    protected boolean located = false;

    private long lastSensorTime;

    public boolean isLocated() {
        return located;
    }

    public float getAzimuth() {
        return this.azimuth;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public String getCity() {
        return this.city;
    }

    public String getAddress() {
        return this.address;
    }

    public double getCenterLongitude() {
        return this.centerLongitude;
    }

    public double getCenterLatitude() {
        return this.centerLatitude;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onResume, onPause and onDestroy use the objects built in this branch.
        if (isInitialized()) {
            loadCenterPosition();

            sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);

            IntentFilter iFilter = new IntentFilter();
            // Custom action strings that StatusReceiver turns into toasts.
            iFilter.addAction("permission check error");
            iFilter.addAction("network error");
            registerReceiver(statusReceiver, iFilter);

            locationClient = new LocationClient(this);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setAddrType("all");
            option.setCoorType("bd09ll");
            option.setPriority(2);
            // Asks for repeated fixes every 3000 ms while the client is started.
            option.setScanSpan(3000);
            option.setIsNeedLocationPoiList(true);
            option.setIsNeedLocationDescribe(true);
            option.setIgnoreKillProcess(true);
            option.setProdName("Gophar");
            option.disableCache(true);
            locationClient.setLocOption(option);
        }
    }

    @Override
    public void onPause() {

        // Stops location updates and sensors while paused, and saves the center so it outlives the
        // activity.
        locationClient.unRegisterLocationListener(this);
        locationClient.stop();

        sensorManager.unregisterListener(this);

        saveCenterPosition();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        Sensor msensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor asensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // The heading needs both sensors; if either is missing, no sensor listener is registered
        // and azimuth stays -1.
        if (msensor != null && asensor != null) {
            sensorManager.registerListener(this, msensor, SensorManager.SENSOR_DELAY_UI);
            sensorManager.registerListener(this, asensor, SensorManager.SENSOR_DELAY_UI);
        }

        locationClient.registerLocationListener(this);
        locationClient.start();
        locationClient.requestLocation();
    }

    @Override
    protected void onDestroy() {

        unregisterReceiver(statusReceiver);

        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        final long SENSOR_THROTTLING = 1000;

        long elapsedTime = SystemClock.uptimeMillis();

        if (elapsedTime < lastSensorTime && elapsedTime - lastSensorTime < SENSOR_THROTTLING) {
            return;
        } else {
            lastSensorTime = elapsedTime;
        }

        // Each event refreshes one sensor's array while the other keeps its last reading, and both
        // feed the rotation matrix below.
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
            System.arraycopy(event.values, 0, magneticValues, 0, 3);
        else
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
                System.arraycopy(event.values, 0, accelerometerValues, 0, 3);

        float[] R = new float[9];
        float[] orientation = new float[3];
        SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticValues);
        SensorManager.getOrientation(R, orientation);
        // getOrientation gives the azimuth in radians from -π to π. Adding 360 and taking mod 360
        // maps it to 0–360, so -90° becomes 270°.
        float azimuthDegree = (float)(Math.toDegrees(orientation[0]) + 360) % 360;
        // Only changes of more than 5 degrees notify: from 100, a reading of 103 is ignored and
        // 106 is reported. The difference does not wrap, so a move from 358 to 2 counts as a 356°
        // change.
        if(Math.abs(azimuth - azimuthDegree) > 5) {
            azimuth = azimuthDegree;
            this.onAzimuthChanged(azimuth);
        }


    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Hook called after each accepted fix with the coordinates and the fix radius; it is empty
     * here.
     */
    public void onLocationUpdated(double longitude, double latitude, float radius) {
    }

    /**
     * Hook called when the heading moves by more than 5 degrees; it is empty here.
     */
    public void onAzimuthChanged(float azimuth) {
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null location, or a latitude equal to Double.MIN_VALUE, is ignored and leaves the
        // previous position and located unchanged.
        if (location == null || location.getLatitude() == Double.MIN_VALUE)
            return;

        latitude = location.getLatitude();
        longitude = location.getLongitude();
        city = location.getCity();
        address = location.getAddrStr();
        located = true;
        onLocationUpdated(longitude, latitude, location.getRadius());
    }

    private void loadCenterPosition() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The values are stored as strings, and the constants are used when nothing has been saved
        // yet.
        centerLongitude = Double.parseDouble(preferences.getString("center_longitude", String.valueOf(DEFAULT_LONGITUDE)));
        centerLatitude = Double.parseDouble(preferences.getString("center_latitude", String.valueOf(DEFAULT_LATITUDE)));
    }

    private void saveCenterPosition() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("center_longitude", String.valueOf(centerLongitude));
        editor.putString("center_latitude", String.valueOf(centerLatitude));
        editor.commit();
    }

    /**
     * Shows a short toast for the permission and network actions registered in onCreate and
     * ignores any other action.
     */
    class StatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("permission check error")) {
                toastShortInfo("抱歉，您还未被授权使用地图");
            } else if (action.equals("network error")) {
                toastShortInfo("网络出错");
            }
        }
    }
}
