/*
 * Holds a drug's summary read from JSON: drugId plus three name strings. Each string is "" when
 * its key is missing, and drugId is 0 when the key is absent or not a number.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 药品摘要
 */
public class DrugInfo2 implements JsonModel {
    private long drugId;
    private String showName;
    private String commonName;
    private String cpName;

    @Override
    public void fromJson(JSONObject json) {
        drugId = json.optLong("drugId");
        showName = json.optString("showName", "");
        commonName = json.optString("commonName", "");
        cpName = json.optString("cpName", "");
    }

    public long getDrugId() {
        return drugId;
    }

    public String getShowName() {
        return showName;
    }

    public String getCommonName() {
        return commonName;
    }

    public String getCpName() {
        return cpName;
    }
}
