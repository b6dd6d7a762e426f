/*
 * Describes a signed service agreement: doctor profile, hospital, dates, status flags and contract
 * terms, all read from one flat JSON object. Two static helpers parse and format dates using a
 * pattern the caller supplies. getFormattedStartTime uses them to normalize the start date.
 * getRemainingDays uses them to count the days from sysDate to endTime. The contract is parsed
 * from the same object as the sign fields.
 */
package com.welvidex.model;

import java.io.Serializable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class SignInfo implements JsonModel, Serializable {

	private String account;//账号
	private long signId;//签约号
	private String fullName;//姓名
	private String dpmtName;//科室名称
	private String title;//职称
	private int consCount;//会诊次数
	private String profile;//简介
	private String avatar;//头像地址
	private String profession;//擅长领域
	private String startTime;//开始时间
	private String endTime;//结束时间
	private String sysDate;//系统时间
	private int status;//签约状态
	/**
	 * isChanged and isEnable default to -1 when absent, which keeps a missing value apart from 0.
	 */
	private int isChanged;
	private String transNo;
	private int isEnable;
	private ContractInfo contract;//签约协议
	private int consCountAlt;//会诊次数
	private int doctorStatus;
	private String hospName;//医院名称
	private long hospitalId;//医院id
	private int contractType;//签约服务类别
	private int doorTimesCnt;
	private String signServiceUrl;
	private Boolean imgText = false;
	private Boolean video = true;

	/*
	 * 格式化日期
	 */
	public static String formatDate(Calendar date, String format){
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date.getTime());
	}
	
	/*
	 * 解析日期
	 */
	public static Calendar parseDate(String str, String format){
		Calendar calendar = null;
		Date date;
		try {
			calendar = Calendar.getInstance();
			date = new SimpleDateFormat(format).parse(str);
			calendar.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		
		return calendar;
	}
	
	@Override
	public void fromJson(JSONObject obj) {
		
		signId = obj.optLong("signId");
		consCount = obj.optInt("consCount");
		status = obj.optInt("status");
		doctorStatus = obj.optInt("doctorStatus");
		// consCountAlt reads the same consCount key, so after fromJson both getters return the
		// same number.
		consCountAlt = obj.optInt("consCount");
		account = obj.optString("account");
		fullName = obj.optString("fullName");
		dpmtName = obj.optString("dpmtName");
		title = obj.optString("title");
		profile = obj.optString("profile");
		avatar = obj.optString("avatar");
		profession = obj.optString("profession");
		startTime = obj.optString("startTime");
		endTime = obj.optString("endTime");
		sysDate = obj.optString("sysDate");
		isChanged = obj.optInt("isChanged", -1);
		transNo = obj.optString("transNo");
		isEnable = obj.optInt("isEnable", -1);
		contractType = obj.optInt("contractType", 0);
		doorTimesCnt = obj.optInt("doorTimesCnt", 0);
		hospName = obj.optString("hospName", "");
		signServiceUrl = obj.optString("signServiceUrl", "");
		hospitalId = obj.optLong("hospitalId", 0);
		// Only the integer 1 switches either flag on. An absent isImgText defaults to 0, which
		// keeps image text off, and an absent isVideo defaults to 1, which keeps video on.
		if(obj.optInt("isImgText", 0) == 1){
			imgText = true;
		}else{
			imgText = false;
		}
		if(obj.optInt("isVideo", 1) == 1){
			video = true;
		}else{
			video = false;
		}
		contract = new ContractInfo();
		try {
			contract.fromJson(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Subtracts sysDate from endTime in milliseconds and divides by one day, truncating toward
	 * zero: an end 240 hours after sysDate gives 10, and 72 hours before gives -3. A result of 0,
	 * from equal dates or from either date failing to parse, is returned as -1.
	 */
	public int getRemainingDays() {
		
		SignInfo.parseDate(getFormattedStartTime(), "yyyy-MM-dd");
		Calendar endTime = SignInfo.parseDate(getEndTime(), "yyyy-MM-dd");
		Calendar sysTime = SignInfo.parseDate(getSysDate(), "yyyy-MM-dd");
		
		long marginDays = 0;
		if(endTime != null && sysTime != null){
			marginDays = (endTime.getTimeInMillis() - sysTime.getTimeInMillis())/(1000*60*60*24);
		}
		
		int remainingDays = Long.valueOf(marginDays).intValue();
		if(remainingDays == 0){
			return -1;
		}
		
		return remainingDays;
	}

	public String getHospName() {
		return hospName;
	}

	public Boolean getImgText() {
		return imgText;
	}

	public int getEnable() {
		return isEnable;
	}

	public String getTransNo() {
		return transNo;
	}

	public long getSignId() {
		return signId;
	}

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

	public int getConsCount() {
		return consCount;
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

	/**
	 * Parses startTime with the date-only pattern and formats it back, so a value carrying a time
	 * after the date comes back as the date alone. Text that does not parse gives an empty string.
	 */
	public String getFormattedStartTime() {
		
		Calendar startTime = SignInfo.parseDate(this.startTime, "yyyy-MM-dd");
		
		if(startTime != null){
			return SignInfo.formatDate(startTime, "yyyy-MM-dd");
		}else{
			return "";
		}
	}
	
	public long getHospitalId() {
		return hospitalId;
	}

	public String getEndTime() {
		return endTime;
	}
	
	public ContractInfo getContract() {
		return contract;
	}

	public String getSysDate() {
		return sysDate;
	}

	public int getStatus() {
		return status;
	}

	public int getConsCountAlt() {
		return consCountAlt;
	}
	
	public int getDoctorStatus(){
		return doctorStatus;
	}

	public int getContractType() {
		return contractType;
	}

	public int getDoorTimesCnt() {
		return doorTimesCnt;
	}

	public String getSignServiceUrl() {
		return signServiceUrl;
	}

	public Boolean getVideo() {
		return video;
	}
}
