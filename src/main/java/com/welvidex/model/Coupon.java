/*
 * Holds one coupon parsed by fromJson; isUnused derives availability from the stored use count.
 */
package com.welvidex.model;

import com.welvidex.api.JsonModel;

import org.json.JSONObject;

public class Coupon implements JsonModel {

    private long id;
    private double price;
    private double preferential;
    private String name;
    private String detail;
    //是否使用，0：未使用
    private int usedCount;

    @Override
    public void fromJson(JSONObject jobj) {
        id = jobj.optLong("id");
        // price and preferential become NaN when their keys are absent, because optDouble has no
        // fallback here.
        price = jobj.optDouble("price");
        preferential = jobj.optDouble("preferentil");
        name = jobj.optString("name");
        detail = jobj.optString("detail");
        usedCount = jobj.optInt("usered");
    }

    public double getPrice() {
        return price;
    }

    public double getPreferential() {
        return preferential;
    }

    public int getUsedCount() {
        return usedCount;
    }

    /**
     * True only for a count of exactly 0, which includes a response that lacks the usered key.
     */
    public boolean isUnused() {
        return getUsedCount() == 0;
    }
}
