/*
 * Holds one vital-signs reading with its time, blood pressure pair and pulse, filled by fromJson
 * from the short keys noted on the fields.
 */
package com.welvidex.model;

import com.welvidex.api.JsonModel;

import org.json.JSONObject;

/**
 * 体征数据
 */
public class VitalSigns implements JsonModel {

	private String createTime;
	
	private int highPressure;// "hbp"
	
	private int lowPressure;// "lbp"
	
	private int pulseRate;// "pr"
	
	public String getCreateTime() {
		return createTime;
	}
	
	public int getHighPressure() {
		return highPressure;
	}
	
	public int getLowPressure() {
		return lowPressure;
	}
	public int  getPulseRate() {
		return pulseRate;
	}
	
	
	
	@Override
	public void fromJson(JSONObject jobj) {
		createTime = jobj.optString("createTime", "");
		// A missing reading becomes 0, which cannot be told apart from a 0 that was actually sent.
		highPressure = jobj.optInt("hbp", 0);
		lowPressure = jobj.optInt("lbp", 0);
		pulseRate = jobj.optInt("pr", 0);
	}
	
}
