/*
 * Holds a sign-in flag and a share link read from JSON. A missing flag reads as false and a
 * missing link as an empty string.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class SignInfo2 implements JsonModel{
    private boolean signCon;
    private String shareUrl;

    public boolean isSignCon() {
        return signCon;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public void parseJson(JSONObject jobjData) {
        signCon = jobjData.optBoolean("signCon");
        shareUrl = jobjData.optString("shareUrl");
    }
}
