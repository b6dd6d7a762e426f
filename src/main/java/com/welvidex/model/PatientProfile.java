/*
 * Holds a delivery contact and its identity-card details, read from JSON and written back in two
 * shapes. parseJson fills every field, and toJson writes them under the same keys that parseJson
 * reads. toContactJson writes them under contact-style keys such as contactName and status. The
 * class is Serializable, and getReceiveType derives the receive mode from sposterId.
 */
package com.welvidex.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class PatientProfile implements JsonModel, Serializable {
    private long sposterId;
	private long addrId;
	private String custName;
	private String phone;
	private String address;
	private String cardNo;
	private String cardName;
	private String pic1;
	private String pic2;
	private int auditStatus;
	private long regionId;
	private String regionName;

    public long getSposterId() {
        return sposterId;
    }

    public void setSposterId(long sposterId) {
        this.sposterId = sposterId;
    }

    public long getAddrId() {
		return addrId;
	}

	public void setAddrId(long addrId) {
		this.addrId = addrId;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}


	public long getRegionId() {
		return regionId;
	}

	public String getRegionName() {
		return regionName;
	}

	// 收货方式 0 - 当面配送，1 - 速递易
	public int getReceiveType() {
		// Any positive id gives 1. Zero, which is the default when the key is missing, and
		// negative ids give 0.
		return sposterId > 0 ? 1 : 0;
	}

	public int getAuditStatus() {
		return auditStatus;
	}

	@Override
	public void parseJson(JSONObject jobjData) {
		// The key is lowercase addrid, which matches toJson but not the field name.
		this.addrId = jobjData.optLong("addrid");
		this.custName = jobjData.optString("custName","");
		this.phone = jobjData.optString("phone","");
		this.address = jobjData.optString("address","");
		this.cardNo = jobjData.optString("cardNo","");
		this.cardName = jobjData.optString("cardName","");
		this.pic1 = jobjData.optString("pic1","");
		this.pic2 = jobjData.optString("pic2","");
        this.sposterId = jobjData.optLong("sposterId");
        this.auditStatus = jobjData.optInt("auditStatus");
        this.regionId = jobjData.optLong("regionId");
        // regionId and regionName are read here, but neither write method outputs them.
        this.regionName = jobjData.optString("regionName", "");
	}

	/**
	 * Writes into the caller's object. A JSONException is printed and stops the writing, and keys
	 * already put stay in place.
	 */
	public void toJson(JSONObject jobj) {
		try {
			jobj.put("addrid", this.addrId);
			jobj.put("custName", this.custName);
			jobj.put("phone", this.phone);
			jobj.put("address", this.address);
			jobj.put("cardNo", this.cardNo);
			jobj.put("cardName", this.cardName);
			jobj.put("pic1", this.pic1);
			jobj.put("pic2", this.pic2);

            jobj.put("auditStatus", auditStatus);
            jobj.put("sposterId", sposterId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * Writes the same values as toJson under other keys: addrId as id, custName as contactName,
     * and auditStatus as status. cardName is not written here.
     */
    public void toContactJson(JSONObject jobj) {
        try {
            jobj.put("id", this.addrId);
            jobj.put("contactName", this.custName);
            jobj.put("contactPhone", this.phone);
            jobj.put("contactAddress", this.address);
            jobj.put("cardNo", this.cardNo);
            jobj.put("pic1", this.pic1);
            jobj.put("pic2", this.pic2);
            jobj.put("status", this.auditStatus);
            jobj.put("sposterId", sposterId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
