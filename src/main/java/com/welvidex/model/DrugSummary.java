/*
 * Holds a short drug reference with id, type and name read from JSON. Missing keys give 0, 0 and
 * an empty name.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class DrugSummary implements JsonModel {

    private long id;
    private int type;
    private String drugName;

    public void parseJson(JSONObject jobjData) {
        id = jobjData.optLong("id");
        type = jobjData.optInt("type");
        drugName = jobjData.optString("drugName");
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getDrugName() {
        return drugName;
    }

}
