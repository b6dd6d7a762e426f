/*
 * Holds a health assessment summary read from JSON, with keys named as the fields.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 健康评估摘要
 */
public class HealthAssessAbstract implements JsonModel {
    private long id;
    private int type;
    private String title;
    private String time;
    private String doctorName;
    private String content;
    private int score;
    private int level;

    @Override
    public void fromJson(JSONObject json) {
        // id is a long that is 0 when the key is missing.
        id = json.optLong("id");
        // type, score and level are read with optInt, so a missing key gives 0 and a fractional
        // number is truncated; for example, 7.8 becomes 7.
        type = json.optInt("type");
        title = json.optString("title", "");
        time = json.optString("time", "");
        doctorName = json.optString("doctorName", "");
        content = json.optString("content", "");
        score = json.optInt("score");
        level = json.optInt("level");
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getContent() {
        return content;
    }

    public int getScore() {
        return score;
    }

    public int getLevel() {
        return level;
    }
}
