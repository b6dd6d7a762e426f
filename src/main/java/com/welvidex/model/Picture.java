/*
 * Holds an image's id and url read by fromJson, where missing keys give 0 and an empty string. The
 * class is Serializable, so instances can go through Java serialization.
 */
package com.welvidex.model;

import java.io.Serializable;

import com.welvidex.api.JsonModel;

import org.json.JSONObject;

/**
 * 图片
 */
public class Picture implements JsonModel, Serializable {

    private long id;
    private String url;

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void fromJson(JSONObject jobj) {
        id = jobj.optLong("id");
        url = jobj.optString("url");
    }
}
