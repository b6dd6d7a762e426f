/*
 * Carries a coordinate pair with an address and store id, copied to and from a JSONObject under
 * matching key names.
 */
package com.welvidex.ftchat.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 坐标信息
 */
public class CoordinateInfo implements JsonSerializable {

    private double longitude;
    private double latitude;
    private String address;
    private String storeId;

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    @Override
    public void deserialize(JSONObject json) {
        // Missing keys give 0 or null, replacing any earlier values.
        longitude = json.optDouble("longitude", 0);
        latitude = json.optDouble("latitude", 0);
        address = json.optString("address", null);
        storeId = json.optString("storeId", null);
    }

    @Override
    public void serialize(JSONObject json) {
        try {
            // A NaN or infinite coordinate makes put throw, and the catch leaves the later keys
            // unwritten.
            json.put("longitude", longitude);
            json.put("latitude", latitude);
            // A null string makes put remove the key instead of writing JSON null.
            json.put("address", address);
            json.put("storeId", storeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
