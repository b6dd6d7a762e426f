/*
 * Combines a measurement, a doctor card, a start time and pharmacist advice read from one flat
 * JSON object. The same object is given to both Doctor and MeasureDetail, so their keys share one
 * level of the response. Each parse sits in its own try, so a failure in one still lets the rest
 * load.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 测量详细结果
 */
public class MeasureDetailReport implements JsonModel {
	
	private MeasureDetail measureDetail;//测量数据
	private Doctor doctorCard;//医生简介
	private String startTime;
	private String pharmAdvice;//药剂师建议
	
	public MeasureDetail getMeasureDetail() {
		return measureDetail;
	}

	public Doctor getDoctorCard() {
		return doctorCard;
	}

	public String getStartTime() {
		return startTime;
	}
	
	public String getPharmAdvice() {
		return pharmAdvice;
	}

	@Override
	public void fromJson(JSONObject obj) {
		
		doctorCard = new Doctor();
		try {
			doctorCard.fromJson(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		measureDetail = new MeasureDetail();
		try {
			measureDetail.fromJson(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		startTime = obj.optString("startTime", "");
		pharmAdvice = obj.optString("pharmAdvice", "");
		
	}

}
