/*
 * Holds one advertisement that fromJson parses from a JSON object, and exposes its picture path
 * and target URL.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class AdItem implements JsonModel {
    // 广告 ID
    private Long id;
    // 图片路径
    private String pic;
    // 点击此广告后跳转的地址
    private String url;

    @Override
    public void fromJson(JSONObject json) {
        // When a key is missing, id becomes 0 and pic and url become empty strings, which are the
        // fallbacks of org.json's opt getters.
        id = json.optLong("id");
        pic = json.optString("pic");
        url = json.optString("url");
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
