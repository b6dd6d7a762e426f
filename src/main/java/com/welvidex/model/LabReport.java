/*
 * Holds one lab report read from JSON and provides display helpers for the check date and the sex
 * code. MedicalSummary extends this class and calls this parseJson first.
 */
package com.welvidex.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class LabReport implements JsonModel {

	private long id;
	private String cnName;
	private String name;
	private int sex;
	private int age;
	private String checkNo;
	private String checkTime;
	private String reportInfoUrl;
	private int isRead;

	@Override
	public void parseJson(JSONObject jobjData) {
		id = jobjData.optLong("id");
		sex = jobjData.optInt("sex");
		// Defaults to -1, so a missing age can be told apart from an age of 0.
		age = jobjData.optInt("age",-1);
		isRead = jobjData.optInt("isRead");
		cnName = jobjData.optString("cnName");
		name = jobjData.optString("name");
		checkNo = jobjData.optString("checkNo");
		checkTime = jobjData.optString("checkTime");
		reportInfoUrl = jobjData.optString("reportInfoUrl");
	}

    /**
     * Parses only the leading yyyy-MM-dd part of checkTime and formats it again, which drops any
     * time that follows. If parsing fails, the raw checkTime is returned.
     */
    public String getCheckDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(getCheckTime());
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        return date == null ? getCheckTime() : sdf.format(date);
    }

    public String getCnName() {
        return cnName;
    }

    public String getName() {
        return name;
    }

	public String getCheckNo() {
		return checkNo;
	}

	public String getCheckTime() {
		return checkTime;
	}

	public long getId() {
		return id;
	}

	/**
	 * Codes 0, 1 and 2 map to fixed labels; any other code gives an empty string.
	 */
	public String getSexText() {
		String sexStr = "";
		switch (sex) {
			case 0:
				sexStr = "未知\u05aa";
				break;
			case 1:
				sexStr = "男";
				break;
			case 2:
				sexStr = "女";
				break;
		}
		return sexStr;
	}

	public int getAge() {
		return age;
	}

    public String getReportInfoUrl() {
        return reportInfoUrl;
    }
}
