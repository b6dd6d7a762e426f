/*
 * Client for a message service that lists message groups and messages and deletes or clears them.
 * Each public call fills a JSON body and goes through invoke, which adds the stored token, posts
 * to the command name and unwraps the result field; the list calls then turn each JSON array
 * element into a GroupInfo or MessageInfo through fromJson. A resultCode of -7 is reported to the
 * TokenExpiredListener before the call fails.
 */
package com.welvidex.api;

import android.text.TextUtils;
import android.util.Log;

import com.welvidex.message.GroupInfo;
import com.welvidex.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推送消息服务
 */
public class MessageClient extends BaseServiceClient {
    private String tokenId;
    private TokenExpiredListener sessionListener;
    private String brand;

    public MessageClient(String host, int port, String path, String brand) {
        super(host, port, path, 3);
        this.brand = brand;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setSessionListener(TokenExpiredListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    protected Object invoke(String cmd, JSONObject body) throws Exception {
        if (body == null) body = new JSONObject();
        // A token already in the body wins: getMessages and deleteMessage put their own argument,
        // and only when that argument is null, which removes the key, is the stored token used
        // instead.
        if (!TextUtils.isEmpty(tokenId) && !body.has("tokenId"))
            body.put("tokenId", tokenId);

        // The command name is posted as a path relative to the service path.
        String res = post(cmd, body.toString());
        if (TextUtils.isEmpty(res))
            throw new Exception("解析数据失败");

        JSONObject jRes;
        int errorCode;
        // Text that is not a JSON object, or lacks an integer resultCode, fails the same way as an
        // empty reply.
        try {
            jRes = new JSONObject(res);
            errorCode = jRes.getInt("resultCode");
        } catch (Exception e) {
            throw new Exception("解析数据失败");
        }

        if (errorCode == -7 && sessionListener != null)
            sessionListener.onTokenExpired();

        if (errorCode != 0) {
            Log.e("MessageClient", String.format("error:%d path:%s", errorCode, cmd));
            throw new CommonError(errorCode);
        }
        // Gives null when the reply has no result field; the list calls reject that.
        return jRes.opt("result");
    }

    public List<GroupInfo> getMessageGroups(String regionId) throws Exception {
        JSONObject body = new JSONObject();
        body.put("regionId", regionId);
        Object res = invoke("getMessageGroups", body);
        // Anything but a JSON array, including a missing result, is a parse failure; an element
        // that is not an object throws from getJSONObject.
        if (!(res instanceof JSONArray))
            throw new Exception("解析数据失败");

        JSONArray jArray = (JSONArray) res;
        List<GroupInfo> groups = new ArrayList<GroupInfo>();
        for (int i = 0; i < jArray.length(); i++) {
            GroupInfo group = new GroupInfo();
            group.fromJson(jArray.getJSONObject(i));
            groups.add(group);
        }
        return groups;
    }

    public List<MessageInfo> getMessages(long groupId, String token) throws Exception {
        JSONObject body = new JSONObject();
        body.put("groupId", groupId);
        body.put("tokenId", token);
        Object res = invoke("getMessages", body);
        if (!(res instanceof JSONArray))
            throw new Exception("解析数据失败");

        JSONArray jArray = (JSONArray) res;
        List<MessageInfo> messages = new ArrayList<MessageInfo>();
        for (int i = 0; i < jArray.length(); i++) {
            MessageInfo message = new MessageInfo();
            message.fromJson(jArray.getJSONObject(i));
            messages.add(message);
        }
        return messages;
    }

    public void deleteMessage(long msgId, long groupId, String token) throws Exception {
        JSONObject body = new JSONObject();
        body.put("id", msgId);
        body.put("groupId", groupId);
        body.put("tokenId", token);
        invoke("deleteMessage", body);
    }

    public void clearMessages(long groupId) throws Exception {
        JSONObject body = new JSONObject();
        body.put("groupId", groupId);
        invoke("clearMessages", body);
    }
}
