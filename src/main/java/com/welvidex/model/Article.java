/*
 * Parses one short article entry from a JSON object, copying the scalar fields and the "list"
 * array of strings into itemList. fromJson fills every field except extraInfo, which callers store
 * and read on their own through setDateLabel and getDateLabel.
 */
package com.welvidex.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 短文项对象
 */
public class Article implements JsonModel {
    private long trackId; // 档案 ID
    private String title;
    private int dataType;
    private String content;
    private List<String> itemList;
    private long dataId;
    private String createTime;
    private String extraInfo; // 额外附加的信息，可作任意用处

    public long getTrackId() {
        return trackId;
    }

    public String getTitle() {
        return title;
    }

    public int getDataType() {
        return dataType;
    }

    public String getContent() {
        return content;
    }

    public List<String> getItemList() {
        return itemList;
    }

    public long getDataId() {
        return dataId;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Returns extraInfo, which fromJson never sets, so it stays null until setDateLabel is called.
     */
    public String getDateLabel() {
        return extraInfo;
    }

    public void setDateLabel(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public void fromJson(JSONObject json) {
        trackId = json.optLong("trackId", 0);
        dataId = json.optLong("dataId", 0);
        title = json.optString("title", "");
        dataType = json.optInt("dataType", 0);
        content = json.optString("content", "");
        createTime = json.optString("createTime", "");
        // A new list is created on every call, so itemList is never null after fromJson, and a
        // missing or non-array "list" key gives an empty list.
        itemList = new ArrayList<String>();
        JSONArray items = json.optJSONArray("list");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                // Entries are added in array order, each converted to its string form by
                // optString.
                itemList.add(items.optString(i));
            }
        }
    }
}
