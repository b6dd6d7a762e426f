/*
 * Holds one store's details read from JSON, with setters for values the caller updates, such as
 * the favourite flag, focus count and distance. It is Serializable and Comparable, and orders
 * stores by distance with the nearest first. Text fields other than actUrl and actTitle start as
 * empty strings, so a store built without parsing returns empty text for them rather than null.
 */
package com.welvidex.model;

import java.io.Serializable;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class StoreInfo implements JsonModel, Serializable, Comparable {

    private long storeId;
    private int storeType;
    private String storeName = "";
    private String storeAddr = "";
    private String orgName = ""; //所属机构
    private String tel = "";
    private String telPhone = "";
    private double longitude;
    private double latitude;
    private int distance;
    private String actUrl;
    private String actTitle;
    private int focusNum;

    /**
     * Set from JSON and also by setFavFlag, so a caller can change it locally.
     */
    private int favFlag;

    public void parseJson(JSONObject jobjData) {
        storeName = jobjData.optString("storeName", "");
        storeAddr = jobjData.optString("storeAddr", "");
        orgName = jobjData.optString("orgName", "");
        // Missing coordinates become 0, not NaN, because a default is passed.
        longitude = jobjData.optDouble("longitude", 0);
        latitude = jobjData.optDouble("latitude", 0);
        telPhone = jobjData.optString("telPhone", "");
        tel = jobjData.optString("tel", "");
        actTitle = jobjData.optString("actTitle", "");
        actUrl = jobjData.optString("actUrl", "");
        storeType = jobjData.optInt("storeType", 0);
        // The favourite flag comes from the key isFav.
        favFlag = jobjData.optInt("isFav", 0);
        // The id key is lowercase storeid.
        storeId = jobjData.optLong("storeid", 0);
        focusNum = jobjData.optInt("focusNum", 0);
        distance = jobjData.optInt("distance", 0);
    }

    public long getStoreId() {
        return storeId;
    }

    public int getFavFlag() {
        return favFlag;
    }

    public void setFavFlag(int value) {
        favFlag = value;
    }

    public int getStoreType() {
        return storeType;
    }

    public int getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(int focusNum) {
        this.focusNum = focusNum;
    }

    public String getActTitle() {
        return actTitle;
    }

    public String getActUrl() {
        return actUrl;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreAddr() {
        return storeAddr;
    }

    public void setStoreAddr(String storeAddr) {
        this.storeAddr = storeAddr;
    }

    public String getOrgName() {
        return orgName;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    @Override
    public int compareTo(Object o) {
        StoreInfo i = (StoreInfo) o;
        return this.getDistance() - i.getDistance();
    }
}
