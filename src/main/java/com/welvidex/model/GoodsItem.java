/*
 * Holds one goods line with image, name, price, quantity and id, all read by fromJson from keys
 * carrying a goods prefix.
 */
package com.welvidex.model;

import com.welvidex.api.JsonModel;

import org.json.JSONObject;

public class GoodsItem implements JsonModel {

    private String imgUrl;
    private String name;
    private double price;
    private int number;
    private long id;

    @Override
    public void fromJson(JSONObject jobj) {
        imgUrl = jobj.optString("goodsImgUrl");
        name = jobj.optString("goodsName");
        // price is NaN when goodsPrice is absent, while number and id fall back to 0.
        price = jobj.optDouble("goodsPrice");
        number = jobj.optInt("goodsNumber");
        id = jobj.optLong("goodsId");
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public int getNumber() {
        return number;
    }

    public long getId() {
        return id;
    }

}
