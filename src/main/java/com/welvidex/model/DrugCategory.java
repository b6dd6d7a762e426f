/*
 * Holds a drug category's id and name, read from cateId and cnName; missing keys give 0 and "".
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 药品分类
 */
public class DrugCategory implements JsonModel {
    private long cateId;
    private String cnName;

    @Override
    public void fromJson(JSONObject json) {
        cateId = json.optLong("cateId");
        cnName = json.optString("cnName", "");
    }

    public long getCateId() {
        return cateId;
    }

    public String getCnName() {
        return cnName;
    }
}
