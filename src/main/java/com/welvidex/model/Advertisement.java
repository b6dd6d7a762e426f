/*
 * Holds one advertisement entry read from a JSON object and written back to one. fromJson and
 * toJson use the same six keys, so a parsed entry round-trips. It is Serializable, so it can be
 * passed or stored as a whole. smallPicture and type have no getters and only travel through the
 * JSON methods.
 */
package com.welvidex.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class Advertisement implements JsonModel, Serializable {

	private String coverPicture;//bannerUrl
	private String adPath;
	private String adName;
	private String smallPicture;//快捷列表地址
	private String smallPicture2; // 快捷列表-new
	private int type;

	@Override
	public void fromJson(JSONObject obj) {

		coverPicture = obj.optString("coverPicture", "");
		adName = obj.optString("adName", "");
		adPath = obj.optString("adPath", "");
		smallPicture = obj.optString("smallPicture", "");
		smallPicture2 = obj.optString("smallPicture2","");
		// type reads 0 when the key is missing or is not numeric.
		type = obj.optInt("type");

	}
	
	/**
	 * obj.put with a null value drops the key, so a field never filled by fromJson or a setter is
	 * left out rather than written as null.
	 */
	public void toJson(JSONObject obj) {
		
		try {
			obj.put("coverPicture", coverPicture);
			obj.put("adName", adName);
			obj.put("adPath", adPath);
			obj.put("smallPicture", smallPicture);
			obj.put("smallPicture2", smallPicture2);
			obj.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public String getAdName() {
		return adName;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}

	public String getCoverPicture() {
		return coverPicture;
	}

	public void setCoverPicture(String coverPicture) {
		this.coverPicture = coverPicture;
	}

	public String getAdPath() {
		return adPath;
	}

	public void setAdPath(String adPath) {
		this.adPath = adPath;
	}


	public String getSmallPicture2() {
		return smallPicture2;
	}
}
