/*
 * Holds one push message parsed from JSON, where each key has the same name as its field.
 */
package com.welvidex.message;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 一条推送消息
 */
public class MessageInfo implements JsonModel {
    private long id;
    private String title;
    private String content;
    private String pic;
    private String time;
    private String action;

    @Override
    public void fromJson(JSONObject json) {
        id = json.optLong("id");
        title = json.optString("title", "");
        content = json.optString("content", "");
        pic = json.optString("pic", "");
        time = json.optString("time", "");
        action = json.optString("action", "");
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public String getTime() {
        return time;
    }

    public String getAction() {
        return action;
    }
}
