/*
 * Holds a consultation record parsed from one JSON object: its start and end times, symptom and
 * advice text, customer details, the doctor, and the list of drugs. fromJson fills the embedded
 * Doctor from that same top-level object rather than from a nested one, and builds a Drug for each
 * entry of the "drugs" array. getDurationMillis then derives the length of the consultation from
 * the start and end time strings.
 */
package com.welvidex.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 会诊数据
 */
public class Consultation implements JsonModel {
    private long busiId;
    private String avatar; // 医生头像
    private Doctor doctor; // 医生数据
    private String startTime; // 开始时间
    private String endTime; // 结束时间
    private String symptomFlag; // 是否填写症状
    private String symptom; // 症状
    private String pharmAdvice; // 用药建议
    private String record;
    private String custName; // 客户名字
    private String custSex; // 客户性别
    private String custAge; // 客户年龄
    private String remark; // 客户输入的症状等数据
    private List<Drug> drugs; // 药品
    private String hospName; // 医生所在医院的名字
    private String storeName; // 药店名字

    public Doctor getDoctor() {
        return doctor;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSymptomFlag() {
        return symptomFlag;
    }

    public String getSymptom() {
        return symptom;
    }

    public List<Drug> getDrugs() {
        return drugs;
    }

    public String getHospName() {
        return hospName;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getRecord() {
        return record;
    }

    public String getCustName() {
        return custName;
    }

    public String getCustSex() {
        return custSex;
    }

    public String getCustAge() {
        return custAge;
    }

    public String getPharmAdvice() {
        return pharmAdvice;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public void fromJson(JSONObject json) {
        busiId = json.optLong("busiId", 0);
        avatar = json.optString("avatar", "");
        // Doctor reads its own keys from the same object. Any exception it throws is printed and
        // the Doctor is kept as far as it got, so the remaining fields are still parsed.
        doctor = new Doctor();
        try {
            doctor.fromJson(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        startTime = json.optString("startTime", "");
        endTime = json.optString("endTime", "");
        // fromJson reads only these exact keys, including "syptmFlag", "custtSex" and "guoms", so
        // any other key name leaves the field at its empty default.
        symptomFlag = json.optString("syptmFlag", "");
        symptom = json.optString("symptom", "");
        pharmAdvice = json.optString("pharmAdvice", "");
        record = json.optString("record", "");
        hospName = json.optString("hospName", "");
        storeName = json.optString("storeName", "");
        custName = json.optString("custName", "");
        custAge = json.optString("custAge", "");
        custSex = json.optString("custtSex", "");
        remark = json.optString("guoms", "");
        // The list is recreated on each call, so drugs is empty rather than null when the array is
        // missing. Drugs keep their array order.
        drugs = new ArrayList<Drug>();
        JSONArray drugArray = json.optJSONArray("drugs");
        if (drugArray != null) {
            for (int i = 0; i < drugArray.length(); i++) {
                Drug drug = new Drug();
                drug.parseJson(drugArray.optJSONObject(i));
                drugs.add(drug);
            }
        }
    }

    /**
     * 返回会诊时长，单位为 毫秒；时间无法解析或时长不为正时返回 0
     */
    public int getDurationMillis() {
        int durationSecond = 0;

        // Both times must match "yyyy-MM-dd HH:mm:ss". For example, a start of 10:00:00 and an end
        // of 10:05:30 on the same day give 330000. A ParseException on either string is printed
        // and leaves the result at 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = sdf.parse(getEndTime());
            Date date2 = sdf.parse(getStartTime());
            durationSecond = (int) (date1.getTime() - date2.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A negative difference, where the end comes before the start, is reported as 0.
        return durationSecond > 0 ? durationSecond : 0;
    }

}
