/*
 * Holds a category's id, name and link. fromJson reads them and toJson writes the same three keys
 * back, so the two methods round-trip.
 */
package com.welvidex.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class Category implements JsonModel {
    // 分类ID
    private long id;
    // 分类名字
    private String name;
    // 点击后的跳转连接
    private String url;

    @Override
    public void fromJson(JSONObject json) {
        id = json.optLong("id");
        name = json.optString("name");
        url = json.optString("url");
    }

    /**
     * Adds the fields to the caller's object instead of creating a new one. If a JSONException
     * occurs, its trace is printed and the remaining keys are skipped.
     */
    public void toJson(JSONObject json) {
        try {
            json.put("id", id);
            json.put("name", name);
            json.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
