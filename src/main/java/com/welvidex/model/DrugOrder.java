/*
 * Holds a drug order with two locations, one tied to the consultation and one to a drug store,
 * plus type, status, payment and stock codes. fromJson fills every field from one JSON object.
 * Setters let callers change any field afterwards except consultId and doctorAccount, which only
 * parsing sets.
 */
package com.welvidex.model;

import com.welvidex.api.JsonModel;

import org.json.JSONObject;

public class DrugOrder implements JsonModel {

    /**
     * type, status, payType and storeType are stored as raw codes; this class assigns no meaning
     * to their values.
     */
    private int type;
    private int status;
    private double consultLongitude;
    private double consultLatitude;
    private String consultAddress;
    private long consultId;
    private String doctorAccount;
    private double storeLongitude;
    private double storeLatitude;
    private long storeId;
    private String storeName;
    private String storeAddress;

    //支付方式
    private int payType;
    //药品库存状态
    private int storeType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getConsultLongitude() {
        return consultLongitude;
    }

    public void setConsultLongitude(double consultLongitude) {
        this.consultLongitude = consultLongitude;
    }

    public double getConsultLatitude() {
        return consultLatitude;
    }

    public void setConsultLatitude(double consultLatitude) {
        this.consultLatitude = consultLatitude;
    }

    public String getConsultAddress() {
        return consultAddress;
    }

    public void setConsultAddress(String consultAddress) {
        this.consultAddress = consultAddress;
    }

    public double getStoreLongitude() {
        return storeLongitude;
    }

    public void setStoreLongitude(double storeLongitude) {
        this.storeLongitude = storeLongitude;
    }

    public double getStoreLatitude() {
        return storeLatitude;
    }

    public void setStoreLatitude(double storeLatitude) {
        this.storeLatitude = storeLatitude;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getStoreType() {
        return storeType;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    @Override
    public void fromJson(JSONObject jobj) {
        // The JSON keys differ from the field names. Consultation fields come from keys starting
        // with counsult, store location and naming come from keys prefixed drogStore, and storeId
        // and storeType use their plain names. Renaming a field does not change which key it
        // reads.
        consultLongitude = jobj.optDouble("counsultLongitude", 0);
        consultLatitude = jobj.optDouble("counsultLatitude", 0);
        consultAddress = jobj.optString("counsultAddress", "");
        // Missing store coordinates, like the consultation ones above, become 0, which cannot be
        // told apart from a real 0. Missing names and addresses become empty strings.
        storeLongitude = jobj.optDouble("drogStoreLongitude", 0);
        storeLatitude = jobj.optDouble("drogStoreLatitude", 0);
        storeName = jobj.optString("drogStoreName", "");
        storeAddress = jobj.optString("drogStoreAddress", "");
        // The ids and codes use optLong and optInt without fallbacks, which still give 0 for a
        // missing key.
        storeId = jobj.optLong("storeId");
        storeType = jobj.optInt("storeType");
        type = jobj.optInt("type");
        status = jobj.optInt("status");
        payType = jobj.optInt("payType");
        consultId = jobj.optLong("consultId");
        doctorAccount = jobj.optString("doctorAccount", "");
    }

    public long getConsultId() {
        return consultId;
    }

    public String getDoctorAccount() {
        return doctorAccount;
    }

}
