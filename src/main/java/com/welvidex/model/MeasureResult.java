/*
 * Holds the result returned after a measurement upload, read from a flat JSON object with defaults
 * of 0 or an empty string.
 */
package com.welvidex.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 上传测量 返回结果
 */
public class MeasureResult implements JsonModel {
	
	private long measureId;
	private String measureTime;
	private int hbp;
	private int lbp;
	private int pr;
	private int age;
	private int measureAge;
	private double tp;
	private double ansBal;
	
	public long getMeasureId() {
		return measureId;
	}
	
	public String getMeasureTime() {
		return measureTime;
	}
	
	public int getHbp() {
		return hbp;
	}
	
	public int getLbp() {
		return lbp;
	}
	
	public int getPr() {
		return pr;
	}
	
	public int getMeasureAge() {
		return measureAge;
	}
	
	public double getAnsBal() {
		return ansBal;
	}

	public double getTp() {
		return tp;
	}

	public int getAge() {
		return age;
	}

	@Override
	public void fromJson(JSONObject obj) {
		
		measureId = obj.optLong("measureId", 0);
		measureTime = obj.optString("measureTime", "");
		hbp = obj.optInt("hbp", 0);
		lbp = obj.optInt("lbp", 0);
		age = obj.optInt("age", 0);
		pr = obj.optInt("pr", 0);
		tp = obj.optDouble("tp", 0);
		measureAge = obj.optInt("measureAge", 0);
		ansBal = obj.optDouble("ansBal", 0);
	}

	/**
	 * Parses measureTime with the pattern and formats it back with the same pattern, keeping only
	 * the leading date, hour and minute: a value with trailing seconds comes back without them.
	 * Text that does not parse, including the empty default, is returned unchanged.
	 */
	public String formatMeasureTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
		Date date = null;
		try {
			date = sdf.parse(getMeasureTime());
		} catch (ParseException e) {
			e.printStackTrace();
			return getMeasureTime();
		}
		
		return sdf.format(date);
	}

}
