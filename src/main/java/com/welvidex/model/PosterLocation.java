/*
 * Holds a pickup location's id, name and address read from JSON. The id defaults to 0 and the
 * texts to empty strings when their keys are missing.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class PosterLocation implements JsonModel{

    private long sposterId;
    private String cnName;
    private String address;

    public long getSposterId() {
        return sposterId;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public void parseJson(JSONObject jobjData) {
        sposterId = jobjData.optLong("sposterId");
        cnName = jobjData.optString("cnName","");
        address = jobjData.optString("address","");
    }
}
