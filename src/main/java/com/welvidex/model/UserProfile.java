/*
 * Holds a user's personal and health profile and moves it between JSON and fields in both
 * directions. fromJson reads eighteen keys, and toJson writes the same eighteen keys back under
 * identical names. On top of the stored values, getAge computes years from the birthday string,
 * and the two label methods map the married and bloodType codes to display text. Most fields have
 * setters, so an edited profile can be written out again with toJson.
 */
package com.welvidex.model;

import java.io.Serializable;

import android.text.TextUtils;

import com.welvidex.api.JsonModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * 用户信息
 */
public class UserProfile implements JsonModel, Serializable {

	/**
	 * 昵称
	 */
	private String nickName;

	private String userName;
	private String sex;

	/**
	 * 生日
	 */
	private String birthday;
	/**
	 * 身高
	 */
	private int height;
	/**
	 * 体重
	 */
	private int weight;
	/**
	 * 是否过敏
	 */
	private String guoms;
	private String manxb;

	private String account;// 用户名
	private String phoneNum;// 手机号码
	private String avatar;// 头像链接
	private int bloodType;//血型代码
	private int married;//婚否，1--未婚  2--已婚
	private String flegId;
	private String regionIdReal;
	private String regionNameReal;
	private String identityCard;
	private String addr;

	public String getFlegId() {
		return flegId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getRegionIdReal() {
		return regionIdReal;
	}

	public void setRegionIdReal(String regionIdReal) {
		this.regionIdReal = regionIdReal;
	}

	public String getRegionNameReal() {
		return regionNameReal;
	}

	public void setRegionNameReal(String regionNameReal) {
		this.regionNameReal = regionNameReal;
	}

	/**
	 * Returns -1 when the birthday is empty, and the birthday must follow yyyy-MM-dd. Otherwise it
	 * subtracts the birth year from the current year and takes one off if this year's birthday has
	 * not come yet. For example, born month 5 day 10 and today month 5 day 9 twenty-four years
	 * later gives 24 - 1 = 23.
	 */
	public int getAge() {
		int age = -1;
		if (!TextUtils.isEmpty(getBirthday())) {
			Calendar birthdayCal = parseDate(getBirthday(), "yyyy-MM-dd");
			Calendar nowCal = Calendar.getInstance();
			int theirYear = birthdayCal.get(Calendar.YEAR);
			int theirMonth = birthdayCal.get(Calendar.MONTH);
			int theirDay = birthdayCal.get(Calendar.DAY_OF_MONTH);
			int nowYear = nowCal.get(Calendar.YEAR);
			int nowMonth = nowCal.get(Calendar.MONTH);
			int nowDay = nowCal.get(Calendar.DAY_OF_MONTH);

			age = nowYear - theirYear;
			// Both months are Calendar's zero-based values, so the offset cancels out in the
			// comparison.
			if (nowMonth < theirMonth || (nowMonth == theirMonth && nowDay < theirDay)) {
				age--;
			}
		}

		return age;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public String getManxb() {
		return manxb;
	}

	public void setManxb(String manxb) {
		this.manxb = manxb;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAccount() {
		return account;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getMarried() {
		return married;
	}

	public void setMarried(int married) {
		this.married = married;
	}

	public String getIdentityCard() {
		return identityCard;
	}

	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	/**
	 * Maps 0 to the not-set label alongside the two codes noted on the field; any other value
	 * returns null.
	 */
	public String getMarriedLabel() {
		String marriedLabel = null;
		switch (getMarried()) {
			case 1:
				marriedLabel = "未婚";
				break;
			case 2:
				marriedLabel = "已婚";
				break;
			case 0:
				marriedLabel = "未设置";
				break;
		}

		return marriedLabel;
	}

	public void setBloodType(int bloodType) {
		this.bloodType = bloodType;
	}

	public int getBloodType() {
		return bloodType;
	}

	/**
	 * Maps codes 1 to 4 to A, B, AB and O, 5 and 6 to Rh positive and Rh negative, 99 to other,
	 * and 0 to not set. Any other code, such as 7, returns null, so callers must handle a null
	 * label.
	 */
	public String getBloodTypeLabel() {
		String bloodTypeLabel = null;
		switch (getBloodType()) {
			case 1:
				bloodTypeLabel = "A型";
				break;
			case 2:
				bloodTypeLabel = "B型";
				break;
			case 3:
				bloodTypeLabel = "AB型";
				break;
			case 4:
				bloodTypeLabel = "O型";
				break;
			case 5:
				bloodTypeLabel = "RH阳性";
				break;
			case 6:
				bloodTypeLabel = "RH阴性";
				break;
			case 99:
				bloodTypeLabel = "其他";
				break;
			case 0:
				bloodTypeLabel = "未设置";
				break;
		}

		return bloodTypeLabel;
	}

	/**
	 * Parses dataText with the given SimpleDateFormat pattern into a new Calendar. On a
	 * ParseException it prints the trace and returns null instead of the current time that
	 * getInstance put there first.
	 */
	public static Calendar parseDate(String dataText, String format) {
		Calendar cal = null;
		try {
			cal = Calendar.getInstance();
			cal.setTime(new SimpleDateFormat(format).parse(dataText));
		} catch (ParseException e) {
			e.printStackTrace();
			cal = null;
		}

		return cal;
	}

	@Override
	public void fromJson(JSONObject jobj) {
		// Strings read without a fallback, such as userName and addr, still become empty when
		// missing. The ints become 0, which the label methods show as not set.
		nickName = jobj.optString("nickName", "");
		birthday = jobj.optString("birthday", "");
		height = jobj.optInt("height", 0);
		weight = jobj.optInt("weight", 0);
		guoms = jobj.optString("guoms", "");
		manxb = jobj.optString("manxb", "");
		account = jobj.optString("account", "");
		phoneNum = jobj.optString("phoneNum", "");
		avatar = jobj.optString("avatar", "");
		bloodType = jobj.optInt("bloodType");
		married = jobj.optInt("married");
		userName = jobj.optString("userName");
		flegId = jobj.optString("flegId", "");
		sex = jobj.optString("sex", "");
		regionIdReal = jobj.optString("regionIdReal");
		regionNameReal = jobj.optString("regionNameReal");
		identityCard = jobj.optString("identityCard");
		addr = jobj.optString("addr");
	}

	/**
	 * Writes each field into the caller's object under the key fromJson reads, so a parsed profile
	 * round-trips. Any exception from put is printed and stops the remaining writes.
	 */
	public void toJson(JSONObject jobj) {
		try {
			jobj.put("nickName", nickName);
			jobj.put("birthday", birthday);
			jobj.put("height", height);
			jobj.put("weight", weight);
			jobj.put("guoms", guoms);
			jobj.put("manxb", manxb);
			jobj.put("account", account);
			jobj.put("phoneNum", phoneNum);
			jobj.put("avatar", avatar);
			jobj.put("bloodType", bloodType);
			jobj.put("married", married);
			jobj.put("userName", userName);
			jobj.put("flegId", flegId);
			jobj.put("sex", sex);
			jobj.put("regionIdReal", regionIdReal);
			jobj.put("regionNameReal", regionNameReal);
			jobj.put("identityCard", identityCard);
			jobj.put("addr", addr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
