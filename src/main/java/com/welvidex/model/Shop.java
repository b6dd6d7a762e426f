/*
 * Holds a shop's id, logo, hot-sale link, description, name and web link, which fromJson reads
 * from keys of the same names. Missing strings become empty and a missing id becomes 0.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class Shop implements JsonModel {
    // 店铺 ID
    private long id;
    // 商标图
    private String logoUrl;
    private String hotSaleUrl;
    // 店铺描述
    private String description;
    // 店铺名字
    private String name;
    private String webUrlPath;

    @Override
    public void fromJson(JSONObject json) {
        id = json.optLong("id");
        logoUrl = json.optString("logoUrl");
        hotSaleUrl = json.optString("hotSaleUrl");
        description = json.optString("description");
        name = json.optString("name");
        // fromJson overwrites every field on each call, so parsing into an existing Shop replaces
        // its values rather than merging them.
        webUrlPath = json.optString("webUrlPath");
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public String getHotSaleUrl() {
        return hotSaleUrl;
    }

    public String getWebUrlPath() {
        return webUrlPath;
    }
}
