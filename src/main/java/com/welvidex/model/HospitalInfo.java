/*
 * Holds a hospital's name, grade code, address, picture, follower count, id and three status flags
 * parsed from JSON. getGradeText turns the numeric grade into a label. isActive, isReportEnabled
 * and isApotEnabled treat only the value 1 as true, so a missing flag, which defaults to 0, reads
 * as false.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 医院信息
 */
public class HospitalInfo implements JsonModel {
    private String cnName; // 医院名称
    private int grade; // 级别
    private String addr; // 地址
    private String titlePic; // 图片
    private int focusNum; // 被关注数
    private int status; // 状态 1：有效
    private int reportEnabled; // 是否提供送检功能 1：有效
    private int apotEnabled; // 是否支持送药功能 1：有效
    private long hospitalId; // 医院 ID

    public String getCnName() {
        return cnName;
    }

    public String getAddr() {
        return addr;
    }

    public String getTitlePic() {
        return titlePic;
    }

    public int getFocusNum() {
        return focusNum;
    }

    public long getHospitalId() {
        return hospitalId;
    }

    /**
     * Maps grade codes to labels. 0 is the no-grade label, 6 to 9 are facility types, and 10 to 19
     * step through levels one to three from 丙 upward, ending with 19 as 三级特等; for example, 15
     * gives 二级甲等. Codes 1 to 5, negative codes and codes above 19 match no case and return an
     * empty string.
     */
    public String getGradeText() {
        String text = "";
        switch (grade) {
            case 0:
                text = "无等级";
                break;
            case 6:
                text = "体检机构";
                break;
            case 7:
                text = "社区医院";
                break;
            case 8:
                text = "专科医院";
                break;
            case 9:
                text = "综合医院";
                break;
            case 10:
                text = "一级丙等";
                break;
            case 11:
                text = "一级乙等";
                break;
            case 12:
                text = "一级甲等";
                break;
            case 13:
                text = "二级丙等";
                break;
            case 14:
                text = "二级乙等";
                break;
            case 15:
                text = "二级甲等";
                break;
            case 16:
                text = "三级丙等";
                break;
            case 17:
                text = "三级乙等";
                break;
            case 18:
                text = "三级甲等";
                break;
            case 19:
                text = "三级特等";
                break;
        }
        return text;
    }

    public boolean isActive() {
        return status == 1;
    }

    public boolean isReportEnabled() {
        return reportEnabled == 1;
    }

    public boolean isApotEnabled() {
        return apotEnabled == 1;
    }

    @Override
    public void fromJson(JSONObject json) {
        cnName = json.optString("cnName", "");
        // A missing grade defaults to 0 and therefore shows the no-grade label.
        grade = json.optInt("grade", 0);
        addr = json.optString("addr", "");
        titlePic = json.optString("titlePic", "");
        focusNum = json.optInt("focusNum", 0);
        status = json.optInt("status", 0);
        reportEnabled = json.optInt("reportEnabled", 0);
        apotEnabled = json.optInt("apotEnabled", 0);
        hospitalId = json.optLong("hospitalId", 0);
    }
}
