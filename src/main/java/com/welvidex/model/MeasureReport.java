/*
 * Pairs one measurement record with its doctor card, read from the nested objects measureData and
 * doctorCard, plus time and suggestion strings. optJSONObject passes null to the nested parse when
 * a key is absent. Any exception that parse raises is logged, the instance is kept, and parsing
 * continues.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 测量的每条记录及对应医生简介
 */
public class MeasureReport implements JsonModel {
	
	private MeasureData measure;
	private Doctor doctorCard;
	private String time;
	private String suggest;
	
	public MeasureData getMeasure() {
		return measure;
	}
	
	public Doctor getDoctorCard() {
		return doctorCard;
	}
	
	public String getTime() {
		return time;
	}
	
	public String getSuggest() {
		return suggest;
	}

	@Override
	public void fromJson(JSONObject obj) {
		
		measure = new MeasureData();
		try {
			measure.fromJson(obj.optJSONObject("measureData"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		doctorCard = new Doctor();
		try {
			doctorCard.fromJson(obj.optJSONObject("doctorCard"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		time = obj.optString("time");
		suggest = obj.optString("suggest");
	}

}
