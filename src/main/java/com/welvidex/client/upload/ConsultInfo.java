/*
 * Carries one consultation question both ways: fromJson fills it from a service reply, and toJson
 * writes the fields a submission sends. The two key sets overlap but differ: cloudName, the
 * coordinates, custAddr and flegId are only written, while pictures, status, businessType and
 * createTime are only read. Setters fill the outgoing fields, and several getters return fields
 * under other names, such as getRemark for diseaseName and getDescription for question.
 */
package com.welvidex.client.upload;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 图文咨询的问题：提交咨询的请求，及咨询详情
 */
public class ConsultInfo implements JsonModel {
    private long consultId; // 咨询ID
    private String cloudName; // 云平台
    private double longitude;
    private double latitude;
    private String custAddr; // 用户地址
    private String patientName;
    private int patientSex; // 1 - 男
    private int patientAge;
    private String icon; // 用户头像
    private String flegId;
    private String diseaseName; // 疾病名称
    private String question; // 问题描述
    private String altTitle; // 咨询标题
    private String docAccount;
    private String docName;
    private String docIcon; // 医生头像
    private String dpmtName;
    private String title; // 医生职称
    private long hospitalId;
    private String hospitalName;
    /**
     * Created once and refilled in place by fromJson, so the list getPictures returns is the same
     * object across parses.
     */
    private List<String> pictures = new ArrayList<String>(); // 问题图片
    private int status; // 大于0 - 咨询已结束
    private int businessType;
    private String createTime;

    @Override
    public void fromJson(JSONObject json) {
        // Missing numbers become 0 and missing strings empty strings, so after fromJson none of
        // the string fields it reads is null.
        consultId = json.optLong("consultId");
        patientName = json.optString("patientName", "");
        patientSex = json.optInt("patientSex");
        patientAge = json.optInt("patientAge");
        icon = json.optString("icon", "");
        diseaseName = json.optString("diseaseName", "");
        question = json.optString("question", "");
        altTitle = json.optString("altTitle", "");
        docAccount = json.optString("docAccount", "");
        docName = json.optString("docName", "");
        docIcon = json.optString("docIcon", "");
        dpmtName = json.optString("dpmtName", "");
        title = json.optString("title", "");
        hospitalId = json.optLong("hospitalId");
        hospitalName = json.optString("hospitalName", "");
        status = json.optInt("status");
        businessType = json.optInt("businessType");
        createTime = json.optString("createTime", "");
        // Cleared first so a second parse replaces the old images instead of appending to them;
        // the array order is kept.
        pictures.clear();
        JSONArray array = json.optJSONArray("imgs");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                pictures.add(array.optString(i));
            }
        }
    }

    @Override
    public void toJson(JSONObject json) {
        // A null string field removes its key rather than writing JSON null, so an unset
        // cloudName, custAddr or flegId is left out; the numbers are always written, as 0 or 0.0
        // when unset.
        try {
            json.put("consultId", consultId);
            json.put("cloudName", cloudName);
            // JSONObject rejects a NaN or infinite double; the JSONException is caught below and
            // every key after the failing one stays unwritten.
            json.put("longitude", longitude);
            json.put("latitude", latitude);
            json.put("custAddr", custAddr);
            json.put("patientName", patientName);
            json.put("patientSex", patientSex);
            json.put("patientAge", patientAge);
            json.put("icon", icon);
            json.put("flegId", flegId);
            json.put("diseaseName", diseaseName);
            json.put("question", question);
            json.put("altTitle", altTitle);
            json.put("docAccount", docAccount);
            json.put("docName", docName);
            json.put("docIcon", docIcon);
            json.put("dpmtName", dpmtName);
            json.put("title", title);
            json.put("hospitalId", hospitalId);
            json.put("hospitalName", hospitalName);
        } catch (JSONException e) {
            // The error is only printed; toJson returns normally with a partly filled object.
            e.printStackTrace();
        }
    }

    public void setConsultId(long consultId) {
        this.consultId = consultId;
    }

    public void setCloudName(String cloudName) {
        this.cloudName = cloudName;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setCustAddr(String custAddr) {
        this.custAddr = custAddr;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    /**
     * Returns the raw patientSex code, 0 when the reply had none.
     */
    public int getGender() {
        return patientSex;
    }

    public void setPatientSex(int patientSex) {
        this.patientSex = patientSex;
    }

    public int getAge() {
        return patientAge;
    }

    public void setPatientAge(int patientAge) {
        this.patientAge = patientAge;
    }

    public String getUserAvatarUrl() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setFlegId(String flegId) {
        this.flegId = flegId;
    }

    public String getRemark() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public String getDescription() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setAltTitle(String altTitle) {
        this.altTitle = altTitle;
    }

    public String getDocAccount() {
        return docAccount;
    }

    public void setDocAccount(String docAccount) {
        this.docAccount = docAccount;
    }

    /**
     * Returns docName, not patientName.
     */
    public String getName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDoctorAvatarUrl() {
        return docIcon;
    }

    public void setDocIcon(String docIcon) {
        this.docIcon = docIcon;
    }

    public String getDeptName() {
        return dpmtName;
    }

    public void setDpmtName(String dpmtName) {
        this.dpmtName = dpmtName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHospitalId(long hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    /**
     * Returns the live list, so changes made by a caller show up here and are lost on the next
     * fromJson.
     */
    public List<String> getPictures() {
        return pictures;
    }

    /**
     * 0 when the reply had no status.
     */
    public int getStatus() {
        return status;
    }

    public int getBusinessType() {
        return businessType;
    }

    public String getCreateTime() {
        return createTime;
    }
}
