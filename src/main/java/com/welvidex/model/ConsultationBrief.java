/*
 * Holds a consultation summary parsed from JSON and derives its length from the start and end time
 * strings. getDuration depends on fromJson having stored both times in the yyyy-MM-dd HH:mm:ss
 * form.
 */
package com.welvidex.model;

import com.welvidex.api.JsonModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ConsultationBrief implements JsonModel{

	long busiId;// 业务标识
	String fullName;// 姓名
	String dpmtName;// 科室名称
	String title;// 医生职称
	String startTime;// 开始时间
	String endTime;// 结束时间
	String avatar;// 医生头像

	public void fromJson(JSONObject jobj) {
		busiId = jobj.optLong("busiId", 0);
		fullName = jobj.optString("fullName", "");
		dpmtName = jobj.optString("dpmtName", "");
		title = jobj.optString("title", "");
		startTime = jobj.optString("startTime", "");
		endTime = jobj.optString("endTime", "");
		avatar = jobj.optString("avatar", "");
	}
	
	/**
	 * 问诊时长（毫秒）
	 */
	public int getDuration() {
		// Both strings are parsed with a fresh formatter and subtracted. For example, 10:00:00 and
		// 10:15:30 on the same day give 930000. If either string fails to parse, including the
		// empty default, the trace is printed and the result stays 0.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		int duration = 0;
		try {
			Date endDate = sdf.parse(getEndTime());
			Date startDate = sdf.parse(getStartTime());
			
			duration = (int) (endDate.getTime() - startDate.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return duration;
	}

	public long getBusiId() {
		return busiId;
	}

	public String getFullName() {
		return fullName;
	}

	public String getTitle() {
		return title;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
	
	public String getAvatar() {
		return avatar;
	}

}
