/*
 * Holds one body measurement record: a measure time and seven numeric readings parsed from JSON,
 * plus a comment that only the setter fills.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class BodyMeasure implements JsonModel {
    private String measureTime;
    private Double zcqValue;
    private Double zchValue;
    private Double wcqValue;
    private Double wchValue;
    private Double ncqValue;
    private Double nchValue;
    private Double sqValue;
    /**
     * fromJson does not touch this field, so it keeps whatever setComment last stored, or null.
     */
    private String comment;
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
    public String getMeasureTime() {
        return measureTime;
    }

    public Double getZcqValue() {
        return zcqValue;
    }

    public Double getZchValue() {
        return zchValue;
    }

    public Double getWcqValue() {
        return wcqValue;
    }

    public Double getWchValue() {
        return wchValue;
    }

    public Double getNcqValue() {
        return ncqValue;
    }

    public Double getNchValue() {
        return nchValue;
    }

    public Double getSqValue() {
        return sqValue;
    }

    @Override
    public void fromJson(JSONObject json) {
        measureTime = json.optString("measureTime", "");
        // optDouble without a default returns NaN for a missing or non-numeric key, so these boxed
        // values are never null after fromJson; callers have to check for NaN before showing a
        // reading.
        zcqValue = json.optDouble("zcq");
        zchValue = json.optDouble("zch");
        wcqValue = json.optDouble("wcq");
        wchValue = json.optDouble("wch");
        ncqValue = json.optDouble("ncq");
        nchValue = json.optDouble("nch");
        sqValue = json.optDouble("sq");
    }
}
