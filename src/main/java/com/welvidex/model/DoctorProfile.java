/*
 * Parses a fuller doctor record than DoctorDetail, adding an appointment fee, its enable flag and
 * a list of Ticket objects. It extends DoctorDetail but declares its own private fields with the
 * same names and overrides fromJson and most getters. As a result, values parsed here are visible
 * only through the getters this class redefines. The parent's fromJson is never called, so
 * inherited getters that are not redefined, such as getBusiId or getConsultId, read fields this
 * parser leaves at their defaults.
 */
package com.welvidex.model;

import com.welvidex.api.JsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorProfile extends DoctorDetail implements JsonModel {

    /*
    医生账号
     */
    private String account;

    private String fullName;
    /**
     * 医生科室
     */
    private String dpmtName;
    /*
    医生称谓
     */
    private String title;
    private float grade;
    private int busiCount;
    private String profile;
    private String avatar;
    private String profession;
    private String certNo;//资格证号
    private String hospName;//医院名称
    private int cmtCount;
    private int isFav;
    private int focusNum;
    private long hospitalId;

    private double videoFee;// 视频问诊费用
    private double consultFee;// 咨询费用
    private double scheduFee;// 专家预约费用
    private int status;
    private boolean videoEnabled = false; 	//是否支持视频问诊（1--可以，0--不可以）
    private boolean scheduEnabled = false; 	//是否支持专家预约（1--可以，0--不可以）
    private boolean imgTextDisabled;
    private int signStatus;//医生签名状态

    private List<Ticket> ticketList;

    @Override
    public void fromJson(JSONObject jobj) {
        account = jobj.optString("account", "");
        fullName = jobj.optString("fullName", "");
        dpmtName = jobj.optString("dpmtName", "");
        title = jobj.optString("title", "");
        profile = jobj.optString("profile", "");
        avatar = jobj.optString("avatar", "");
        profession = jobj.optString("profession", "");
        certNo = jobj.optString("certNo", "");
        hospName = jobj.optString("hospName", "");
        grade = (float) jobj.optDouble("grade", 0);
        busiCount = jobj.optInt("busiCount");
        cmtCount = jobj.optInt("cmtCount");
        isFav = jobj.optInt("isFav");
        focusNum = jobj.optInt("focusNum");
        status = jobj.optInt("status");
        signStatus = jobj.optInt("signStatus");
        hospitalId = jobj.optLong("hospitalId", 0);

        // All three fees fall back to 0 when missing, whereas DoctorDetail leaves its fees at NaN
        // in that case.
        videoFee = jobj.optDouble("videoFee", 0);
        consultFee = jobj.optDouble("consultFee", 0);
        scheduFee = jobj.optDouble("scheduFee", 0);

        // Both enable flags default to true when their keys are absent, because a missing value is
        // read as 1.
        scheduEnabled = jobj.optInt("isSchedu", 1) == 1 ? true : false;
        videoEnabled = jobj.optInt("isVideo", 1) == 1 ? true : false;
        // A missing isImgText is read as 0, which sets imgTextDisabled to true; only a value of 1
        // clears it. Unlike DoctorDetail, this assigns the flag on every call.
        imgTextDisabled = jobj.optInt("isImgText", 0) == 1 ? false : true;

        // The ticket list is recreated on each call, so it is empty but not null when ticketList
        // is missing.
        ticketList = new ArrayList<Ticket>();
        JSONArray ticketArray = jobj.optJSONArray("ticketList");
        if (ticketArray != null) {
            for (int i = 0; i < ticketArray.length(); i++) {
                // A Ticket is added even when its parsing throws, for example when an element is
                // not an object and optJSONObject returns null. The list therefore keeps one entry
                // per array element, with failed entries left at 0 values.
                Ticket ticket = new Ticket();
                try {
                    ticket.fromJson(ticketArray.optJSONObject(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ticketList.add(ticket);
            }
        }
    }

    public long getHospitalId() {
        return hospitalId;
    }

    public String getAccount() {
        return account;
    }

    public String getFullName() {
        return fullName;
    }

    public String getDpmtName() {
        return dpmtName;
    }

    public String getTitle() {
        return title;
    }

    public float getGrade() {
        return grade;
    }

    public int getBusiCount() {
        return busiCount;
    }

    public String getProfile() {
        return profile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getProfession() {
        return profession;
    }

    public int getCmtCount() {
        return cmtCount;
    }

    public boolean isFavorite() {
        return isFav == 1;
    }

    public void setFavorite(int favorite) {
        isFav = favorite;
    }

    public int getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(int focusNum) {
        this.focusNum = focusNum;
    }

    public String getHospName() {
        return hospName;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public boolean isScheduEnabled() {
        return scheduEnabled;
    }

    public boolean isImgTextDisabled() {return imgTextDisabled; }

    public int getStatus() {
        return status;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public double getVideoFee() {
        return videoFee;
    }

    public double getConsultFee() {
        return consultFee;
    }

    public double getScheduFee() {
        return scheduFee;
    }

    public List<Ticket> getTicketList() {
        return ticketList;
    }
}
