/*
 * Holds a link's URL, name and id read from JSON. Missing keys give empty strings and 0.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class WebLink implements JsonModel {
    private String url;
    private String name;
    private long id;

    @Override
    public void parseJson(JSONObject jobjData) {
        url = jobjData.optString("url");
        name = jobjData.optString("name");
        id = jobjData.optLong("id");
    }
}
