/*
 * Reads a hospital's short name and logo from a JSON object using the keys aliss and hosLogo, not
 * the field names; missing keys give empty strings.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class HospitalInfo2 implements JsonModel {

	private String hospitalAlias;//简称
	private String hospitalLogo;//医院logo

	public String getHospitalAlias() {
		return this.hospitalAlias;
	}
	
	public String getHospitalLogo() {
		return hospitalLogo;
	}
	
	/**
	 * 从Json对象反序列化
	 */
	public void fromJson(JSONObject jo){
		this.hospitalAlias = jo.optString("aliss");
		this.hospitalLogo = jo.optString("hosLogo");
	}

}
