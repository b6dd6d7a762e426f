/*
 * Reads a business id and a transaction number from a JSON object; missing keys give 0 and an
 * empty string.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 签约业务号
 */
public class BusinessTrans implements JsonModel {

	private long busiId;//业务号
	private String transNo;//交易号

	public long getBusiId() {
		return this.busiId;
	}

	/**
	 * 从Json对象反序列化
	 */
	public void fromJson(JSONObject jo) {
		this.busiId = jo.optLong("busiId");
		this.transNo = jo.optString("transNo");
	}


}
