/*
 * Holds a doctor's profile read from JSON.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 医生简介
 */
public class Doctor implements JsonModel {
    private String account;
    private String name;
    private String department;
    private String hospital;
    private long hospitalId;
    private String jobTitle;
    private String headImage;

    @Override
    public void fromJson(JSONObject json) {
        // Keys are renamed on the way in: fullName to name, dpmtName to department, hospName to
        // hospital, title to jobTitle and avatar to headImage. Missing strings become "" and a
        // missing hospitalId becomes 0.
        account = json.optString("account", "");
        name = json.optString("fullName", "");
        department = json.optString("dpmtName", "");
        hospital = json.optString("hospName", "");
        hospitalId = json.optLong("hospitalId", 0);
        jobTitle = json.optString("title", "");
        headImage = json.optString("avatar", "");
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getDepartment() {
        return department;
    }

    public String getHospital() {
        return hospital;
    }

    public long getHospitalId() {
        return hospitalId;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getHeadImage() {
        return headImage;
    }
}
