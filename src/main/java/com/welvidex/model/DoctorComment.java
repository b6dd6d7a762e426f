/*
 * Holds one comment on a doctor, together with the doctor's reply, read from JSON.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 医生评论
 */
public class DoctorComment implements JsonModel {
    private long id;
    private String userName;
    private String time;
    private String content;
    private String reply;
    private String score;

    @Override
    public void fromJson(JSONObject json) {
        // cmtId, nickName, createTime and grade feed id, userName, time and score. score stays
        // text, so a numeric grade of 4.5 is stored as "4.5".
        id = json.optLong("cmtId");
        userName = json.optString("nickName", "");
        time = json.optString("createTime", "");
        content = json.optString("content", "");
        reply = json.optString("reply", "");
        score = json.optString("grade", "");
    }

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getReply() {
        return reply;
    }

    public String getScore() {
        return score;
    }
}
