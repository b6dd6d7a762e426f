/*
 * Holds a home channel's url from JSON, or "" when the url key is missing.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 首页频道
 */
public class ChannelInfo implements JsonModel {
    private String url;

    @Override
    public void fromJson(JSONObject json) {
        url = json.optString("url", "");
    }

    public String getUrl() {
        return url;
    }
}
