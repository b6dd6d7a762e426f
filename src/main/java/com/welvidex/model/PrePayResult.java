/*
 * Holds the prepay fields returned by the server, each kept as a string.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 微信预支付结果
 */
public class PrePayResult implements JsonModel {
    private String payId;
    private String orderId;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    @Override
    public void fromJson(JSONObject json) {
        payId = json.optString("payId", "");
        orderId = json.optString("orderId", "");
        // appid, partnerid, prepayid, noncestr and timestamp are lower case in the JSON. package
        // is stored as packageValue because package is a reserved word in Java.
        appId = json.optString("appid", "");
        partnerId = json.optString("partnerid", "");
        prepayId = json.optString("prepayid", "");
        packageValue = json.optString("package", "");
        nonceStr = json.optString("noncestr", "");
        // A numeric timestamp such as 42 is kept as the string "42", and any missing key gives "".
        timeStamp = json.optString("timestamp", "");
        sign = json.optString("sign", "");
    }

    public String getPayId() {
        return payId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
