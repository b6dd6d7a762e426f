/*
 * Collects a mobile client's login fields, mostly strings plus an int origin type and a long id,
 * which are set one by one and then written into a JSONObject under keys equal to the field names.
 * deserialize reads the same keys back. Only deviceId and account have getters, so the other
 * fields can be read only through serialize.
 */
package com.welvidex.ftchat.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录参数（移动端）
 */
public class LoginParam implements JsonSerializable {

    private String tokenId;
    private String deviceId;
    private String account;
    private String channel;
    private String version;
    private String appId;
    private String deviceType;
    private String osVersion;
    private String originId;
    /**
     * originType and id default to 0, the same value deserialize assigns when their keys are
     * absent.
     */
    private int originType;
    private long id;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public void setOriginType(int originType) {
        this.originType = originType;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public void deserialize(JSONObject json) {
        // Each missing string key becomes null, so a reused instance keeps no values from an
        // earlier object.
        tokenId = json.optString("tokenId", null);
        deviceId = json.optString("deviceId", null);
        account = json.optString("account", null);
        channel = json.optString("channel", null);
        version = json.optString("version", null);
        appId = json.optString("appId", null);
        deviceType = json.optString("deviceType", null);
        osVersion = json.optString("osVersion", null);
        originId = json.optString("originId", null);
        originType = json.optInt("originType", 0);
        id = json.optLong("id", 0);
    }

    @Override
    public void serialize(JSONObject json) {
        try {
            // Any field left null is omitted from the output, because put with a null value
            // removes the key.
            json.put("tokenId", tokenId);
            json.put("deviceId", deviceId);
            json.put("account", account);
            json.put("channel", channel);
            json.put("version", version);
            json.put("appId", appId);
            json.put("deviceType", deviceType);
            json.put("osVersion", osVersion);
            json.put("originId", originId);
            json.put("originType", originType);
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
