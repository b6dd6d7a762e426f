/*
 * Holds one promotion entry from JSON: picture, discount and selling prices, name, stock counts,
 * start and end time strings, type and link. Both prices are boxed Doubles read with optDouble, so
 * a missing price becomes NaN, not null. The other numbers default to 0 and the strings to empty.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class Promotion implements JsonModel {
    // 限购时图片路径
    private String customizedPic;
    // 折扣价
    private Double discountPrice;
    // 原价
    private Double sellingPrice;
    // 商品名，限时抢购主题
    private String name;
    private int leftNum;
    private int totalNum;
    /**
     * Times are kept as the raw strings from the JSON, and nothing in this class parses them.
     */
    private String startTime;
    private String endTime;
    private int warnNum;
    private int type;
    // 原网跳转URL
    private String webUrlPath;

    @Override
    public void fromJson(JSONObject json) {
        customizedPic = json.optString("customizedPic");
        discountPrice = json.optDouble("discountPrice");
        sellingPrice = json.optDouble("sellingPrice");
        name = json.optString("name");
        startTime = json.optString("startTime");
        endTime = json.optString("endTime");
        webUrlPath = json.optString("webUrlPath");
        // leftNum and totalNum both default to 0, so a missing totalNum has to be guarded before
        // anything divides by it.
        leftNum = json.optInt("leftNum");
        totalNum = json.optInt("totalNum");
        warnNum = json.optInt("warnNum");
        type = json.optInt("type");
    }

    public String getCustomizedPic() {
        return customizedPic;
    }

    public Double getDiscountPrice() {
        return discountPrice;
    }

    public Double getSellingPrice() {
        return sellingPrice;
    }

    public String getName() {
        return name;
    }

    public int getLeftNum() {
        return leftNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getWebUrlPath() {
        return webUrlPath;
    }
}
