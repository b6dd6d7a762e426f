/*
 * Holds a medical record read from JSON, including a list of Picture objects that each parse their
 * own element of picList. Several fields go by different names in the JSON.
 */
package com.welvidex.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 病历详情：就诊信息、病情自述、诊断、医生建议及图片
 */
public class CaseDetail implements JsonModel, Serializable {
    private long caseId;
    private String visitTime;
    private String hospital;
    private String department;
    private String doctorName;
    private String description;
    private String diagnosis;
    private String advice;
    private String adviserName;
    private String adviserTitle;
    private String adviserDepartment;
    private String replyTime;
    private List<Picture> pictures;

    @Override
    public void fromJson(JSONObject json) {
        // The JSON names differ from the fields: trtmtId is the case id, trtmtTime the visit time,
        // dept the department, symptom the description, diagnose the diagnosis and adviserDpmt the
        // adviser's department.
        caseId = json.optLong("trtmtId");
        visitTime = json.optString("trtmtTime", "");
        hospital = json.optString("hospital", "");
        department = json.optString("dept", "");
        doctorName = json.optString("doctorName", "");
        description = json.optString("symptom", "");
        diagnosis = json.optString("diagnose", "");
        advice = json.optString("advice", "");
        adviserName = json.optString("adviserName", "");
        adviserTitle = json.optString("adviserTitle", "");
        adviserDepartment = json.optString("adviserDpmt", "");
        replyTime = json.optString("replyTime", "");
        // A fresh list is made on each call, so parsing twice replaces the pictures instead of
        // appending to them. The list is empty when picList is missing or is not an array, and
        // getPictures returns null only before fromJson has run.
        pictures = new ArrayList<Picture>();
        JSONArray array = json.optJSONArray("picList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                Picture picture = new Picture();
                // Elements are parsed in array order, so pictures keeps the server's order; three
                // entries, for example, fill indexes 0 to 2.
                picture.fromJson(array.optJSONObject(i));
                pictures.add(picture);
            }
        }
    }

    public long getCaseId() {
        return caseId;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public String getHospital() {
        return hospital;
    }

    public String getDepartment() {
        return department;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDescription() {
        return description;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getAdvice() {
        return advice;
    }

    public String getAdviserName() {
        return adviserName;
    }

    public String getAdviserTitle() {
        return adviserTitle;
    }

    public String getAdviserDepartment() {
        return adviserDepartment;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public List<Picture> getPictures() {
        return pictures;
    }
}
