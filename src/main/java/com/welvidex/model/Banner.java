/*
 * Holds one banner's id, name and url, filled by fromJson; setUrl lets a caller replace the url
 * after parsing.
 */
package com.welvidex.model;

import com.welvidex.api.JsonModel;

import org.json.JSONObject;

/**
 * Banner图
 */
public class Banner implements JsonModel {
    private Long id;
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public Long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void fromJson(JSONObject jObj) {
        // The boxed id stays null until fromJson runs, and becomes 0 when the key is missing.
        id = jObj.optLong("id", 0);
        url = jObj.optString("url", "");
        name = jObj.optString("name", "");
    }
}
