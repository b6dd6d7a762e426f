/*
 * Holds the user's last known position and its province, city, district and address in memory,
 * backed by one SharedPreferences file. The constructor loads the stored values at once.
 * saveLocation updates the fields, stamps the time and writes everything back, so memory and
 * storage match after each accepted save.
 */
package com.welvidex.gophar.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用于保存用户位置信息。
 *
 */
public class LocationStore {

    private Context context;
    private double longitude;
    private double latitude;
    private String province;
    private String city;
    private String district;
    private String address;
    private long lastUpdateTime;


    public double getLongitude() {
        return longitude;
    }


    public double getLatitude() {
        return latitude;
    }

    public String getProvince() {
        return province;
    }


    public String getCity() {
        return city;
    }


    public String getDistrict() {
        return district;
    }


    public String getAddress() {
        return address;
    }


    /**
     * Nulls become empty strings. For example, province "A", city null and district "C" give
     * "A||C". Address is not included.
     */
    public String getFullAddress() {
        String sProvince = province == null ? "" : province;
        String sCity = city == null ? "" : city;
        String sDistrict = district == null ? "" : district;

        return sProvince + "|" + sCity + "|" + sDistrict;
    }




    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * 检查本地存储中保存的坐标是否有效。
     *
     * @return true表示有效，false表示无效。
     */
    public boolean isLocationValid() {
        // Either coordinate being 0 or Double.MIN_VALUE, the smallest positive double, counts as
        // no fix. A fresh install loads 0 and so reports invalid.
        return !(longitude == 0 || longitude == Double.MIN_VALUE || latitude == 0 || latitude == Double.MIN_VALUE);
    }

    /**
     * 构造方法，初始化本对象。
     *
     * @param context
     */
    public LocationStore(Context context) {
        this.context = context;
        this.load();
    }

    /**
     * 保存位置数据到本地存储。
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @param address   可读地址
     */
    public void saveLocation(double longitude, double latitude, String province, String city, String district, String address) {
        // A zero longitude or latitude is dropped without changing anything, so a bad fix never
        // overwrites a stored one.
        if (longitude == 0 || latitude == 0) {
            return;
        }

        this.longitude = longitude;
        this.latitude = latitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        // This is the only place lastUpdateTime changes. Loaded values keep the time of the save
        // that wrote them.
        this.lastUpdateTime = System.currentTimeMillis();

        save();
    }


    private void load() {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.welvidex.zunyiyun.common.LocationInfo",
                Context.MODE_PRIVATE);

        try {
            // Coordinates are stored as strings and parsed back. A parse failure stops there,
            // leaving any later coordinate at its previous value, which is 0 on construction.
            this.longitude = Double.valueOf(prefs.getString("longitude", "0"));
            this.latitude = Double.valueOf(prefs.getString("latitude", "0"));
        } catch (Exception ex) {
        }

        // Missing text fields load as empty strings, not null.
        this.province = prefs.getString("province", "");
        this.city = prefs.getString("city", "");
        this.district = prefs.getString("district", "");
        this.address = prefs.getString("address", "");
        this.lastUpdateTime = prefs.getLong("lastUpdateTime", 0);
    }


    private void save() {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.welvidex.zunyiyun.common.LocationInfo",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("longitude", String.valueOf(longitude));
        editor.putString("latitude", String.valueOf(latitude));
        editor.putString("province", province);
        editor.putString("city", city);
        editor.putString("district", district);
        editor.putString("address", address);
        editor.putLong("lastUpdateTime", lastUpdateTime);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }
}
