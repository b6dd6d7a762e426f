/*
 * Describes a device and its latest blood pressure reading, parsed from a JSON object and exposed
 * through getters. deviceModel, picUrl and deviceDescribe are read but have no getters.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class DeviceInfo implements JsonModel {

	private String unitCode;//单位编号
	private long id;
	private String macId;//设备Mac地址
	private String deviceModel;//设备型号
	private String name;//名称
	private String picUrl;//图片地址
	private String deviceDescribe;//设备描述
	/**
	 * hbp, lbp and pr are kept as strings, unlike the integer fields of MeasureDetail, so a
	 * numeric JSON value comes back in its string form.
	 */
	private String hbp;//高压
	private String lbp;//低压
	private String pr;//脉率
	private int bloodType;//检测类型
	private double blood;//血压值
	private String createTime;//创建时间
	
	public String getCreateTime() {
		return createTime;
	}

	public double getBlood() {
		return blood;
	}

	public int getBloodType() {
		return bloodType;
	}

	public String getHbp() {
		return hbp;
	}

	public String getLbp() {
		return lbp;
	}

	public long getId() {
		return id;
	}

	public String getMacId() {
		return macId;
	}

	public String getName() {
		return name;
	}

	public String getPr() {
		return pr;
	}

	public String getUnitCode() {
		return unitCode;
	}

	@Override
	public void fromJson(JSONObject obj) {
		
		unitCode = obj.optString("unitCode","");//单位编号
		// Every key has a default, so missing values read as 0 or an empty string and no field is
		// null after parsing.
		id = obj.optLong("id",0);
		macId = obj.optString("macId","");//设备Mac地址
		deviceModel = obj.optString("deviceModel","");//设备型号
		name = obj.optString("name","");//名称
		picUrl = obj.optString("picUrl","");//图片地址
		deviceDescribe = obj.optString("deviceDescribe","");//设备描述
		blood = obj.optDouble("blood",0);//血压值
		bloodType = obj.optInt("bloodType",0);//血压检测类型值
		hbp = obj.optString("hbp","");//高压
		lbp = obj.optString("lbp","");//低压
		pr = obj.optString("pr","");//脉率
		createTime = obj.optString("createTime","");//创建时间
	}

}
