/*
 * Holds one doctor's profile, fees and service flags, filled in a single fromJson call and read
 * through getters. Only the favorite state and focusNum have setters, so those are the values
 * callers may change after parsing. It implements Serializable, and DoctorProfile extends it while
 * declaring its own same-named fields.
 */
package com.welvidex.model;

import java.io.Serializable;

import com.welvidex.api.JsonModel;

import org.json.JSONObject;

public class DoctorDetail implements JsonModel, Serializable {

	/**
	 * 医生账号
	 */
	private String account;

	private String fullName;
	/**
	 * 医生科室
	 */
	private String dpmtName;
	/**
	 * 医生称谓
	 */
	private String title;
	private float grade;
	private int busiCount;
	private String profile;
	private String avatar;
	private String profession;
	private String certNo;
	private String hospName;
	private int cmtCount;
	private int isFav;
	private int focusNum;
	private long hospitalId;

	private long busiId;// 业务标识
	private long consultId;// 咨询标识
	private double videoFee;// 视频问诊费用
	private double consultFee;// 咨询费用
	private int status;
	private boolean videoEnabled = false; 	//是否支持视频问诊（1--可以，0--不可以）
	private boolean imgTextDisabled; 	//isImgText 不为 1 时置为 true
	private int signStatus;

	public void fromJson(JSONObject jobj) {
		account = jobj.optString("account", "");
		fullName = jobj.optString("fullName", "");
		dpmtName = jobj.optString("dpmtName", "");
		title = jobj.optString("title", "");
		profile = jobj.optString("profile", "");
		avatar = jobj.optString("avatar", "");
		profession = jobj.optString("profession", "");
		certNo = jobj.optString("certNo", "");
		hospName = jobj.optString("hospName", "");
		grade = (float) jobj.optDouble("grade", 0);
		busiCount = jobj.optInt("busiCount");
		cmtCount = jobj.optInt("cmtCount");
		isFav = jobj.optInt("isFav");
		focusNum = jobj.optInt("focusNum");
		status = jobj.optInt("status");
		signStatus = jobj.optInt("signStatus");
		hospitalId = jobj.optLong("hospitalId", 0);
		
		busiId = jobj.optLong("busiId"); 
		consultId = jobj.optLong("consultId");
		// The two fees use optDouble without a fallback, so a missing fee is NaN, not 0; busiId
		// and consultId fall back to 0.
		videoFee = jobj.optDouble("videoFee");
		consultFee = jobj.optDouble("consultFee");
		// A missing isVideo key counts as 1, so video stays enabled unless the response sends some
		// other value.
		if (jobj.optInt("isVideo", 1) == 1) {
			videoEnabled = true;
		} else {
			videoEnabled = false;
		}

		// A missing isImgText key counts as 0, so image-text consultation is marked disabled
		// unless the response sends exactly 1.
		if (jobj.optInt("isImgText", 0) != 1) {
			imgTextDisabled = true;
		}
	}

	public long getHospitalId() {
		return hospitalId;
	}

	public boolean isImgTextDisabled() { return imgTextDisabled; }

	public String getAccount() {
		return account;
	}

	public String getFullName() {
		return fullName;
	}

	public String getDpmtName() {
		return dpmtName;
	}

	public String getTitle() {
		return title;
	}

	public float getGrade() {
		return grade;
	}

	public int getBusiCount() {
		return busiCount;
	}

	public String getProfile() {
		return profile;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getProfession() {
		return profession;
	}

	public int getCmtCount() {
		return cmtCount;
	}

	/**
	 * True only when isFav is exactly 1. setFavorite stores the raw int, so callers pass 1 to mark
	 * a favorite and any other value to unmark it.
	 */
	public boolean isFavorite() {
		return isFav == 1;
	}

	public void setFavorite(int favorite) {
		isFav = favorite;
	}

	public int getFocusNum() {
		return focusNum;
	}

	public void setFocusNum(int focusNum) {
		this.focusNum = focusNum;
	}

	public String getHospName() {
		return hospName;
	}

	public boolean isVideoEnabled() {
		return videoEnabled;
	}

	public double getVideoFee() {
		return videoFee;
	}
	
	public double getConsultFee() {
		return consultFee;
	}
	
	public long getBusiId() {
		return busiId;
	}
	
	public long getConsultId() {
		return consultId;
	}

	public int getStatus() {
		return status;
	}

	public int getSignStatus() {
		return signStatus;
	}

}
