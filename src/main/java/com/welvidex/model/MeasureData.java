/*
 * Holds one measurement read from JSON; only measureType is numeric.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 测量数据
 */
public class MeasureData implements JsonModel {
    private int measureType;
    private String bph;
    private String bpl;
    private String pr;
    private String blood;
    private String height;
    private String weight;

    @Override
    public void fromJson(JSONObject json) {
        // measureType is 0 when the key is missing.
        measureType = json.optInt("measureType");
        // The readings stay strings exactly as sent, so a JSON number 120 is stored as "120" and a
        // missing reading as ""; callers parse them if they need numbers.
        bph = json.optString("bph", "");
        bpl = json.optString("bpl", "");
        pr = json.optString("pr", "");
        blood = json.optString("blood", "");
        height = json.optString("height", "");
        weight = json.optString("weight", "");
    }

    public int getMeasureType() {
        return measureType;
    }

    public String getBph() {
        return bph;
    }

    public String getBpl() {
        return bpl;
    }

    public String getPr() {
        return pr;
    }

    public String getBlood() {
        return blood;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }
}
