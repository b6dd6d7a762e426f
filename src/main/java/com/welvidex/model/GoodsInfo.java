/*
 * Holds one goods item read from JSON keys that carry a goods prefix, and exposes the values in
 * boxed form.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class GoodsInfo implements JsonModel {

    private String name;
    private String imgUrl;
    private Double price;
    private Integer number;
    private Long id;

    public void parseJson(JSONObject jobjData) {
        name = jobjData.optString("goodsName");
        imgUrl = jobjData.optString("goodsImgUrl");
        // The boxed fields are never null after parsing: a missing price is NaN, and a missing
        // number or id is 0.
        price = jobjData.optDouble("goodsPrice");
        number = jobjData.optInt("goodsNumber");
        id = jobjData.optLong("goodsId");
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public Double getPrice() {
        return price;
    }

    public Integer getNumber() {
        return number;
    }

    public Long getId() {
        return id;
    }
}
