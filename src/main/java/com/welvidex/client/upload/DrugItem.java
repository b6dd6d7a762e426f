/*
 * Reads one recommended drug's id, cnName and otc value from JSON; when otc is absent it defaults
 * to 1 rather than 0.
 */
package com.welvidex.client.upload;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 图文咨询推荐的药品
 */
public class DrugItem implements JsonModel {
    private long id;
    private String cnName;
    private int otc;

    @Override
    public void fromJson(JSONObject json) {
        id = json.optLong("id");
        cnName = json.optString("cnName", "");
        otc = json.optInt("otc", 1);
    }

    public long getId() {
        return id;
    }

    public String getCnName() {
        return cnName;
    }

    public int getOtc() {
        return otc;
    }
}
