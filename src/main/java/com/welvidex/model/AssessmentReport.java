/*
 * Holds an assessment report parsed from JSON, with display helpers that derive text from the raw
 * fields. fromJson maps shortened keys such as "asmtUnit", "resultCtnt" and "detailCtnt" to
 * fields, and each missing value defaults to an empty string or 0. getFormattedId, getSexText and
 * getFormattedDate then format the id, the sex code and the creation time for display.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 慢病评估报告
 */
public class AssessmentReport implements JsonModel {
    private String reportTitle;
    private int indexColor;
    private long id;
    private String userName;
    private String resultTitle;
    private String detailTitle;
    private String sex;
    private int age;
    private String fullName;
    private String assessmentUnit;
    private String resultContent;
    private String detailContent;
    private String createTime;
    private int indexGrade;
    
    public String getReportTitle() {
		return reportTitle;
	}
    
    public int getIndexColor() {
		return indexColor;
	}

    /**
     * Pads the id with zeros to at least eight digits, so 42 becomes "00000042"; an id with more
     * digits is printed in full.
     */
    public String getFormattedId() {
        return String.format("%08d", id);
    }
    
    public String getUserName() {
		return userName;
	}

	public String getResultTitle() {
		return resultTitle;
	}

	public String getDetailTitle() {
		return detailTitle;
	}

	/**
	 * Maps "M" to the text for male, "W" to the text for female, and anything else, including the
	 * empty default, to the text for unknown. sex is set only in fromJson, so call this after
	 * fromJson.
	 */
	public String getSexText() {
        return sex.equals("M") ? "男" : sex.equals("W") ? "女" : "未知";
    }

    public int getAge() {
        return age;
    }

    public String getFullName() {
        return fullName;
    }

    public String getAssessmentUnit() {
        return assessmentUnit;
    }

    public String getResultContent() {
        return resultContent;
    }

    public String getDetailContent() {
        return detailContent;
    }

    /**
     * Keeps only the date half of a "date time" value and replaces its first two hyphens with the
     * year and month characters, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy年MM月dd日". If splitting on
     * spaces does not give exactly two parts, createTime is returned unchanged.
     */
    public String getFormattedDate() {
        String[] parts = createTime.split(" ");
        return parts.length == 2 ? parts[0].replaceFirst("-", "年").replaceFirst("-", "月") + "日" : createTime;
    }

    public int getIndexGrade() {
        return indexGrade;
    }

    @Override
    public void fromJson(JSONObject json) {
    	indexColor = json.optInt("indexColor", 0);
    	createTime = json.optString("createTime", "");
        sex = json.optString("sex", "");
        assessmentUnit = json.optString("asmtUnit", "");
        indexGrade = json.optInt("indexGrade", 0);
        age = json.optInt("age", 0);
        id = json.optLong("id", 0);
        userName = json.optString("userName", "");
        fullName = json.optString("fullName", "");
        reportTitle = json.optString("reportTitle", "");
        resultContent = json.optString("resultCtnt", "");
        detailContent = json.optString("detailCtnt", "");
        resultTitle = json.optString("resultTitle", "");
        detailTitle = json.optString("detailTitle", "");
    }
}
