/*
 * Holds one disease record parsed from JSON. It is Serializable, so it can be passed as a whole,
 * and its name and diagnosis time can also be set directly.
 */
package com.welvidex.model;

import java.io.Serializable;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class DiseaseRecord implements JsonModel, Serializable {

    private long id;
    private String diseaseName;
    private String diagnoseTime;
    private int type;

    public long getId() {
        return id;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    /**
     * Returns the text before the first space, for example the date part of a date-time value. A
     * value with no space is returned whole.
     */
    public String getDiagnoseDate() {
        return diagnoseTime.split(" ")[0];
    }

    public void setDiagnoseTime(String diagnoseTime) {
        this.diagnoseTime = diagnoseTime;
    }

    public int getType() {
        return type;
    }

    public void parseJson(JSONObject jobjData) {
        id = jobjData.optLong("id");
        diseaseName = jobjData.optString("diseaseName");
        diagnoseTime = jobjData.optString("diagnoseTime");
        type = jobjData.optInt("type");
    }
}
