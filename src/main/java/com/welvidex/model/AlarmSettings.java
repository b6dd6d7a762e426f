/*
 * Carries the emergency alarm settings: five contact phone and nickname pairs, an on/off switch
 * and three thresholds. They are converted from and to a JSON object using identical keys. The
 * switch is a boolean in Java but an integer 1 or 0 in the JSON, so fromJson and toJson translate
 * it in opposite directions. prThreshold has no getter or setter and only passes through the JSON
 * methods.
 */
package com.welvidex.model;

import java.io.Serializable;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 紧急报警设置相关
 */
public class AlarmSettings implements JsonModel, Serializable {
	
	/**
	 * Five numbered slots, each phoneN paired with the nickNameN of the same number; empty slots
	 * read as empty strings after fromJson.
	 */
	private String phone1;
	private String phone2;
	private String phone3;
	private String phone4;
	private String phone5;
	
	private String nickName1;
	private String nickName2;
	private String nickName3;
	private String nickName4;
	private String nickName5;
	
	/*是否开启报警开关，true：开启，false：关闭*/
	private boolean alarmSwitch;
	
	/*报警高值*/
	private int hbpThreshold;
	
	/*报警低值*/
	private int lbpThreshold;
	
	/*脉率报警值*/
	private int prThreshold;
	
	public String getPhone1() {
		return phone1;
	}

	public void setPhone1(String phone1) {
		this.phone1 = phone1;
	}

	public String getPhone2() {
		return phone2;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public String getPhone3() {
		return phone3;
	}

	public void setPhone3(String phone3) {
		this.phone3 = phone3;
	}
	
	public String getPhone4() {
		return phone4;
	}

	public void setPhone4(String phone4) {
		this.phone4 = phone4;
	}

	public String getPhone5() {
		return phone5;
	}

	public void setPhone5(String phone5) {
		this.phone5 = phone5;
	}

	public String getNickName1() {
		return nickName1;
	}

	public void setNickName1(String nickName1) {
		this.nickName1 = nickName1;
	}

	public String getNickName2() {
		return nickName2;
	}

	public void setNickName2(String nickName2) {
		this.nickName2 = nickName2;
	}

	public String getNickName3() {
		return nickName3;
	}

	public void setNickName3(String nickName3) {
		this.nickName3 = nickName3;
	}
	
	public String getNickName4() {
		return nickName4;
	}

	public void setNickName4(String nickName4) {
		this.nickName4 = nickName4;
	}

	public String getNickName5() {
		return nickName5;
	}

	public void setNickName5(String nickName5) {
		this.nickName5 = nickName5;
	}
	
	public boolean isAlarmSwitch() {
		return alarmSwitch;
	}

	public void setAlarmSwitch(boolean alarmSwitch) {
		this.alarmSwitch = alarmSwitch;
	}
	
	public int getHbpThreshold() {
		return hbpThreshold;
	}

	public void setHbpThreshold(int hbpThreshold) {
		this.hbpThreshold = hbpThreshold;
	}
	
	public int getLbpThreshold() {
		return lbpThreshold;
	}

	public void setLbpThreshold(int lbpThreshold) {
		this.lbpThreshold = lbpThreshold;
	}

	@Override
	public void fromJson(JSONObject obj) {
		
		phone1 = obj.optString("phone1", "");
		phone2 = obj.optString("phone2", "");
		phone3 = obj.optString("phone3", "");
		phone4 = obj.optString("phone4", "");
		phone5 = obj.optString("phone5", "");
		
		nickName1 = obj.optString("nickName1", "");
		nickName2 = obj.optString("nickName2", "");
		nickName3 = obj.optString("nickName3", "");
		nickName4 = obj.optString("nickName4", "");
		nickName5 = obj.optString("nickName5", "");
		
		// A missing or non-numeric threshold becomes 0, so a stored 0 cannot be told apart from an
		// unset value.
		hbpThreshold = obj.optInt("hbpThreshold", 0);
		lbpThreshold = obj.optInt("lbpThreshold", 0);
		prThreshold = obj.optInt("prThreshold", 0);
		
		// Only the integer 1 turns the switch on; 0, 2, a missing key or a non-numeric value all
		// leave it off. For example alarmSwitch:1 gives true and alarmSwitch:2 gives false.
		int alarmInt = obj.optInt("alarmSwitch", 0);
		if(alarmInt == 1){
    		alarmSwitch = true;
    	}else{
    		alarmSwitch = false;
    	}
		
	}
	
	/**
	 * Writes back the same keys fromJson reads, so a parsed object round-trips. A null phone or
	 * nickname makes put drop that key instead of writing null. Any exception is logged and leaves
	 * obj only partly filled.
	 */
	public void toJson(JSONObject obj){
		
		try {
			obj.put("phone1", phone1);
			obj.put("phone2", phone2);
			obj.put("phone3", phone3);
			obj.put("phone4", phone4);
			obj.put("phone5", phone5);

			obj.put("nickName1", nickName1);
			obj.put("nickName2", nickName2);
			obj.put("nickName3", nickName3);
			obj.put("nickName4", nickName4);
			obj.put("nickName5", nickName5);
			
			obj.put("hbpThreshold", hbpThreshold);
			obj.put("lbpThreshold", lbpThreshold);
			obj.put("prThreshold", prThreshold);
			
			if(alarmSwitch){
				obj.put("alarmSwitch", 1);
			}else{
				obj.put("alarmSwitch", 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
