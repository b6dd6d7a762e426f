/*
 * Holds a product or promotion entry parsed from JSON: ids, picture, link, name, promotion start
 * and end times as longs, a system time, price fields, buy method, points, remaining amount and
 * promotion type. fromJson uses org.json's opt getters without explicit defaults, so missing
 * numbers become 0 and missing strings become empty, except for price.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 商品
 */
public class Product implements JsonModel {
    // 产品/限时抢购 ID 号
    private long id;
    // 产品ID号
    private long productId;
    private String homePic;
    // 点击此商品后的跳转地址
    private String promotUrl;
    private String exchangeDesc;
    // 商品名称
    private String name;
    // 开始时间
    private long promotStartTime;
    // 结束时间
    private long promotEndTime;
    // 系统当前时间
    private long sysDate;
    // 价格
    private double price;
    /**
     * buyPrice is kept as the raw string, separate from the numeric price.
     */
    private String buyPrice;
    // 购买方式
    private int buyMethod;
    // 所需积分
    private int point;
    // 产品或限时抢购剩余售量
    private int leftAmount;
    // 产品类型
    private int promotType;

    @Override
    public void fromJson(JSONObject json) {
        id = json.optLong("id");
        productId = json.optLong("productId");
        homePic = json.optString("homePic");
        promotUrl = json.optString("promotUrl");
        exchangeDesc = json.optString("exchangeDesc");
        name = json.optString("name");
        promotStartTime = json.optLong("promotStartTime");
        promotEndTime = json.optLong("promotEndTime");
        // sysDate is read from the same object as the promotion start and end times, so all three
        // come from one source.
        sysDate = json.optLong("sysDate");
        // optDouble without a default returns NaN when "price" is missing or not numeric, unlike
        // the other numeric fields here, which fall back to 0.
        price = json.optDouble("price");
        buyPrice = json.optString("buyPrice");
        buyMethod = json.optInt("buyMethod");
        point = json.optInt("point");
        leftAmount = json.optInt("leftAmount");
        promotType = json.optInt("promotType");
    }

    public String getHomePic() {
        return homePic;
    }

    public double getPrice() {
        return price;
    }

    public int getPoint() {
        return point;
    }

    public String getName() {
        return name;
    }

    public long getPromotStartTime() {
        return promotStartTime;
    }

    public long getPromotEndTime() {
        return promotEndTime;
    }

    public long getSysDate() {
        return sysDate;
    }

    public int getPromotType() {
        return promotType;
    }

    public int getLeftAmount() {
        return leftAmount;
    }

    public String getPromotUrl() {
        return promotUrl;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public int getBuyMethod() {
        return buyMethod;
    }
}
