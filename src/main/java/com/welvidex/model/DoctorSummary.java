/*
 * Holds a doctor's summary fields, filled by fromJson and exposed through getters only, so an
 * instance changes only when fromJson is called again.
 */
package com.welvidex.model;

import com.welvidex.api.JsonModel;

import org.json.JSONObject;

public class DoctorSummary implements JsonModel {

	/**
	 * 医生账号
	 */
	private String account;

	private String fullName;
	/**
	 * 医生称谓
	 */
	private String title;
	/**
	 * 医院名称
	 */
	private String hospName;
	private String dpmtName;
	private int type;
	private float grade;
	private String profile;
	private String avatar;
	private int status;
	private int busiCount;
	/**
	 * 医生签名状态
	 */
	private int signStatus;
	private int isFav;
	private int focusNum;

	/**
	 * Every missing string key becomes an empty string, hospName included even though it has no
	 * explicit fallback. Every missing int becomes 0, and grade is read as a double and narrowed
	 * to float.
	 */
	public void fromJson(JSONObject jobj) {
		account = jobj.optString("account", "");
		fullName = jobj.optString("fullName", "");
		title = jobj.optString("title", "");
		hospName = jobj.optString("hospName");
		dpmtName = jobj.optString("dpmtName", "");
		// type, status and busiCount are kept as raw ints; this class does not interpret their
		// values.
		type = jobj.optInt("type");
		grade = (float) jobj.optDouble("grade", 0);
		profile = jobj.optString("profile", "");
		avatar = jobj.optString("avatar", "");
		status = jobj.optInt("status");
		busiCount = jobj.optInt("busiCount");
		signStatus = jobj.optInt("signStatus", 0);
		isFav = jobj.optInt("isFav");
		focusNum = jobj.optInt("focusNum");
	}

	public String getAccount() {
		return account;
	}

	public String getFullName() {
		return fullName;
	}

	public String getTitle() {
		return title;
	}

	public int getSignStatus() {
		return signStatus;
	}

	public String getDpmtName() {
		return dpmtName;
	}

	public String getProfile() {
		return profile;
	}

	public int getType() {
		return type;
	}

	public float getGrade() {
		return grade;
	}

	public int getStatus() {
		return status;
	}

	public int getBusiCount() {
		return busiCount;
	}

	public String getAvatar() {
		return avatar;
	}

	/**
	 * True only when isFav is exactly 1; 0, a missing key or any other number reads as not
	 * favorite.
	 */
	public boolean isFavorite() {
		return isFav == 1;
	}

	public int getFocusNum() {
		return focusNum;
	}

	public String getHospName() {return hospName; }
}
