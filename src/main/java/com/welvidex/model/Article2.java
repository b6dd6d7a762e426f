/*
 * Holds one article entry read from a JSON object: parseJson copies six fields by key, and the
 * getters expose the picture path, link and two counters. Missing string keys become empty strings
 * and missing counts become 0, which are the org.json optString and optInt defaults.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class Article2 implements JsonModel {

    private String createTime;
    private String picPath;
    private String url;
    private int readCount;
    private int shareCount;
    private int type;

    @Override
	public void parseJson(JSONObject jobjData) {
        createTime = jobjData.optString("createTime");
        picPath = jobjData.optString("picPath");
        url = jobjData.optString("url");
        readCount = jobjData.optInt("readCount");
        shareCount = jobjData.optInt("shareCount");
        type = jobjData.optInt("type");
	}

    public String getPicPath() {
        return picPath;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public String getUrl() {
        return url;
    }

}
