/*
 * Holds one scene entry for health shopping, read from JSON keys named as its fields.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 健康购场景
 */
public class SceneInfo implements JsonModel {
    private int position;
    private String title;
    private String subtitle;
    private String subtitleColor;
    private String mainImageUrl;
    private String subImageUrl;
    private String url;

    @Override
    public void fromJson(JSONObject json) {
        // position is read with optInt, so a missing key gives 0. subtitleColor and the two image
        // urls are kept as unparsed strings, each "" when absent.
        position = json.optInt("position");
        title = json.optString("title", "");
        subtitle = json.optString("subtitle", "");
        subtitleColor = json.optString("subtitleColor", "");
        mainImageUrl = json.optString("mainImageUrl", "");
        subImageUrl = json.optString("subImageUrl", "");
        // url is "" when absent, so callers cannot tell a missing link from an empty one.
        url = json.optString("url", "");
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitleColor() {
        return subtitleColor;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getSubImageUrl() {
        return subImageUrl;
    }

    public String getUrl() {
        return url;
    }
}
