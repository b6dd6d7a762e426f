/*
 * Holds the full record of one consultation taken from a single JSON object. fromJson fills the
 * scalar fields, builds a Doctor from that same top-level object, and recreates the image and drug
 * lists on each call. getDuration derives the elapsed time from the two stored time strings, so it
 * needs fromJson to have run first.
 */
package com.welvidex.model;

import com.welvidex.api.JsonModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConsultationDetail implements JsonModel{
	

	private long busiId;// 业务标识
	private Doctor doctor;// 医生信息
	private String startTime;// 开始时间
	private String endTime;// 结束时间
	private String symptom;// 症状
	private String symptomFlag;
	private String pharmAdvice;
	private String record;
	private float grade;// 医生评分
	private List<String> imageList;// 病例图片链接列表
	private List<Drug> drugs;
	private String evaluation;
	private String pharmReply;
	private String hospName;
	private double orderPrice;
	
	public float getGrade() {
		return grade;
	}

	public Doctor getDoctor() {
		return doctor;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getSymptom() {
		return symptom;
	}
	
	public String getSymptomFlag() {
		return symptomFlag;
	}

	public String getPharmAdvice() {
		return pharmAdvice;
	}

	public String getRecord() {
		return record;
	}

	public List<String> getImageList() {
		return imageList;
	}
	
	public List<Drug> getDrugs() {
		return drugs;
	}
	
	public String getEvaluation() {
		return evaluation;
	}
	
	public String getPharmReply() {
		return pharmReply;
	}
	
	public String getHospName() {
		return hospName;
	}
	
	public double getOrderPrice() {
		return orderPrice;
	}

	@Override
	public void fromJson(JSONObject jobj) {
		busiId = jobj.optLong("busiId", 0);
		// The doctor is built from the whole consultation object, not from a nested one. If its
		// parsing throws, the error is printed and the partly filled Doctor is kept.
		doctor = new Doctor();
		try {
			doctor.fromJson(jobj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		startTime = jobj.optString("startTime", "");
		endTime = jobj.optString("endTime", "");
		symptom = jobj.optString("symptom", "");
		symptomFlag = jobj.optString("syptmFlag", "");
		record = jobj.optString("record", "");
		pharmAdvice = jobj.optString("pharmAdvice", "");
		grade = (float) jobj.optDouble("grade", 0);
		evaluation= jobj.optString("evaluation", "");
		pharmReply = jobj.optString("pharmReply", "");
		hospName = jobj.optString("hospName", "");
		// Unlike the other numbers here, orderPrice has no fallback, so a missing key yields NaN
		// rather than 0.
		orderPrice = jobj.optDouble("orderPrice");
		
		// Image links come from the JSON key list. An entry that getString rejects is skipped, so
		// the list can be shorter than the array, and a missing array leaves it empty but not
		// null.
		imageList = new ArrayList<String>();
		JSONArray array = jobj.optJSONArray("list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				try {
					String string = array.getString(i);
					imageList.add(string);
				} catch (Exception e) {
				}
			}
		}
		
		// A fresh Drug is created and appended for each array element; a missing drugs array
		// leaves the list empty.
		drugs = new ArrayList<Drug>();
		JSONArray drugArray = jobj.optJSONArray("drugs");
		if (drugArray != null) {
			for (int i = 0; i < drugArray.length(); i++) {
				Drug drug = new Drug();
				drug.parseJson(drugArray.optJSONObject(i));
				drugs.add(drug);
			}
		}
		
	}
	
	/**
	 * 问诊时长（毫秒）
	 */
	public int getDuration() {
		// This uses the same computation as ConsultationBrief. For example, 09:00:00 to 09:20:00
		// gives 1200000, while an unparseable or empty time prints the trace and returns 0.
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


}
