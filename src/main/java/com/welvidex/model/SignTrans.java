/*
 * Holds a signing transaction's id, amount and transaction number read from JSON, with missing
 * values defaulting to 0 or an empty string.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 签约交易
 */
public class SignTrans implements JsonModel {
    private long signId;
    private double amount;
    private String transNo;

    @Override
    public void fromJson(JSONObject json) {
        signId = json.optLong("signId", 0);
        // amount is given an explicit default of 0, so a missing value never becomes NaN.
        amount = json.optDouble("amount", 0);
        transNo = json.optString("transNo", "");
    }

    public long getSignId() {
        return signId;
    }

    public double getAmount() {
        return amount;
    }

    public String getTransNo() {
        return transNo;
    }
}
