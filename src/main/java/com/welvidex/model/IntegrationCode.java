/*
 * Holds an integration code, its integer type and an integrating value kept as a string, all read
 * from a JSON object. Missing keys give 0 or an empty string.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class IntegrationCode implements JsonModel {

	private int type;//接入编码类型
	private String code;//接入编码
	private String integrating;//是否正在接入
	
	public String getCode() {
		return code;
	}

	public int getType() {
		return type;
	}
	
	public String getIntegrating() {
		return integrating;
	}

	/**
	 * 从Json对象反序列化
	 */
	@Override
	public void fromJson(JSONObject obj) {
		type = obj.optInt("type");
		code = obj.optString("code");
		integrating = obj.optString("integrating");
	}

}
