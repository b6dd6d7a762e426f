/*
 * Holds a summary of one private doctor signing, read from JSON.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 私人医生签约摘要
 */
public class PrivateDoctorOrderAbstract implements JsonModel {
    private long id;
    private int status;
    private int doctorType;
    private String doctorName;
    private String doctorTitle;
    private String department;
    private String avatarUrl;

    @Override
    public void fromJson(JSONObject json) {
        // signId feeds id and type feeds doctorType. fullName, title, dpmtName and avatar fill the
        // doctor's name, title, department and avatar url. Missing numbers give 0 and missing
        // strings give "".
        id = json.optLong("signId");
        status = json.optInt("status");
        doctorType = json.optInt("type");
        doctorName = json.optString("fullName", "");
        doctorTitle = json.optString("title", "");
        department = json.optString("dpmtName", "");
        avatarUrl = json.optString("avatar", "");
    }

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getDoctorType() {
        return doctorType;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public String getDepartment() {
        return department;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
