/*
 * Holds one message-center group read from the server's JSON; the fields are set only by fromJson
 * and exposed through getters.
 */
package com.welvidex.message;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 消息中心的一组消息：医生咨询或推送分组
 */
public class GroupInfo implements JsonModel {
    private long groupId;
    private long busiId;
    private String docAccount;
    private String groupTitle;
    private String groupIcon;
    private String lastContent;
    private String lastDate;
    private int status;
    private long unreadCount;

    @Override
    public void fromJson(JSONObject json) {
        groupId = json.optLong("groupId");
        busiId = json.optLong("busiId");
        docAccount = json.optString("docAccount", "");
        groupTitle = json.optString("groupTitle", "");
        groupIcon = json.optString("groupIcon", "");
        lastContent = json.optString("lastContent", "");
        lastDate = json.optString("lastDate", "");
        status = json.optInt("status");
        unreadCount = json.optLong("unreadCount");
    }

    public long getGroupId() {
        return groupId;
    }

    public long getBusiId() {
        return busiId;
    }

    public String getDocAccount() {
        return docAccount;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public String getLastContent() {
        return lastContent;
    }

    public String getLastDate() {
        return lastDate;
    }

    public int getStatus() {
        return status;
    }

    public long getUnreadCount() {
        return unreadCount;
    }
}
