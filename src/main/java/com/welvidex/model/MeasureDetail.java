/*
 * Holds the full result of one measurement, read from one flat JSON object. This covers id and
 * time, blood pressure and pulse, ages, unit and raw data, location, and a set of numeric
 * indicators. Every field has a getter and a setter, so callers can also fill it by hand. It is
 * Serializable so it can be passed whole, and fromJson is its only conversion.
 */
package com.welvidex.model;

import java.io.Serializable;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 测量详细结果
 */
public class MeasureDetail implements JsonModel, Serializable {
	
	private long measureId;
	private String measureTime;
	/**
	 * hbp, lbp and pr are integers here: optInt converts a numeric string, and anything else gives
	 * 0.
	 */
	private int hbp;
	private int lbp;
	private int pr;
	private int measureAge;
	private int age;
	private String unitType;
	private String rawData;
	/**
	 * Coordinates default to 0, so a reading without location cannot be told apart from one at 0,0
	 * by these fields alone.
	 */
	private double longitude;
	private double latitude;
	private String addr;
	private double ansBal;
	private double lf;
	private double hf;
	private double vlf;
	private double tp;
	/**
	 * tps, tpd and sdnn are integers while the other indicators are doubles, so optInt truncates a
	 * fractional value, for example 12.7 becomes 12.
	 */
	private int tps;
	private int tpd;
	private int sdnn;
	
	public long getMeasureId() {
		return measureId;
	}

	public void setMeasureId(long measureId) {
		this.measureId = measureId;
	}

	public String getMeasureTime() {
		return measureTime;
	}

	public void setMeasureTime(String measureTime) {
		this.measureTime = measureTime;
	}

	public int getHbp() {
		return hbp;
	}

	public void setHbp(int hbp) {
		this.hbp = hbp;
	}
	
	public int getLbp() {
		return lbp;
	}

	public void setLbp(int lbp) {
		this.lbp = lbp;
	}

	public int getPr() {
		return pr;
	}

	public void setPr(int pr) {
		this.pr = pr;
	}

	public int getMeasureAge() {
		return measureAge;
	}

	public void setMeasureAge(int measureAge) {
		this.measureAge = measureAge;
	}

	public String getUnitType() {
		return unitType;
	}

	public void setUnitType(String unitType) {
		this.unitType = unitType;
	}

	public String getRawData() {
		return rawData;
	}

	public void setRawData(String rawData) {
		this.rawData = rawData;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public double getAnsBal() {
		return ansBal;
	}

	public void setAnsBal(double ansBal) {
		this.ansBal = ansBal;
	}

	public double getLf() {
		return lf;
	}

	public void setLf(double lf) {
		this.lf = lf;
	}

	public double getHf() {
		return hf;
	}

	public void setHf(double hf) {
		this.hf = hf;
	}

	public double getTp() {
		return tp;
	}

	public void setTp(double tp) {
		this.tp = tp;
	}

	public int getTps() {
		return tps;
	}

	public void setTps(int tps) {
		this.tps = tps;
	}

	public int getTpd() {
		return tpd;
	}

	public void setTpd(int tpd) {
		this.tpd = tpd;
	}

	public int getSdnn() {
		return sdnn;
	}

	public void setSdnn(int sdnn) {
		this.sdnn = sdnn;
	}

	public double getVlf() {
		return vlf;
	}

	public void setVlf(double vlf) {
		this.vlf = vlf;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	@Override
	public void fromJson(JSONObject obj) {
		
		// Keys match the field names one to one, and each has a default of 0 or an empty string,
		// so doubles never become NaN and strings are never null.
		measureId = obj.optLong("measureId", 0);
		measureTime = obj.optString("measureTime", "");
		addr = obj.optString("addr", "");
		rawData = obj.optString("rawData", "");
		unitType = obj.optString("unitType", "");
		hbp = obj.optInt("hbp", 0);
		lbp = obj.optInt("lbp", 0);
		pr = obj.optInt("pr", 0);
		measureAge = obj.optInt("measureAge", 0);
		age = obj.optInt("age", 0);
		longitude = obj.optDouble("longitude", 0);
		latitude = obj.optDouble("latitude", 0);
		ansBal = obj.optDouble("ansBal", 0);
		lf = obj.optDouble("lf", 0);
		vlf = obj.optDouble("vlf", 0);
		hf = obj.optDouble("hf", 0);
		tp = obj.optDouble("tp", 0);
		tps = obj.optInt("tps", 0);
		tpd = obj.optInt("tpd", 0);
		sdnn = obj.optInt("sdnn", 0);
	}

}
