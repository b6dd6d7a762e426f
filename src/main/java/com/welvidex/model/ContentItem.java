/*
 * Holds one article summary from JSON: id, titles, picture, links, and collect and read counts.
 * fromJson fills all of them, and a missing key gets org.json's default of 0 or an empty string.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class ContentItem implements JsonModel {
    private long id;
    // 文章标题
    private String title;
    // 副标题
    private String subTitle;
    // 图片路径
    private String picture;
    private String httpUrl;
    private String subRpg;
    // 收藏次数
    private long collectTimes;
    // 阅读次数
    private long readTimes;
    private String webUrlPath;

    @Override
    public void fromJson(JSONObject json) {
        id = json.optInt("id");
        title = json.optString("title");
        subTitle = json.optString("subTitle");
        picture = json.optString("picture");
        httpUrl = json.optString("httpUrl");
        subRpg = json.optString("subRpg");
        // Counts are read as long, so a missing or non-numeric value becomes 0 instead of causing
        // an error.
        collectTimes = json.optLong("collectTimes");
        readTimes = json.optLong("readTimes");
        webUrlPath = json.optString("webUrlPath");
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getPicture() {
        return picture;
    }

    public String getSubRpg() {
        return subRpg;
    }

    public long getCollectTimes() {
        return collectTimes;
    }

    public long getReadTimes() {
        return readTimes;
    }

    public String getWebUrlPath() {
        return webUrlPath;
    }
}
