/*
 * Holds the login session in memory: account, token, device id, profile and a few user flags.
 * loadPrefs fills it from one SharedPreferences file when the object is constructed, and savePrefs
 * writes every field back. Setters change memory only, so a change survives a restart only after
 * savePrefs. isLoggedIn needs both the stored flag and a non-empty token.
 */
package com.welvidex.gophar.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welvidex.model.UserProfile;

import org.json.JSONObject;

/**
 * 有关用户登录会话及账号状态的辅助类
 *
 */
public class UserSession {

    private Context context;

    private String account;
    private String token;
    private UserProfile userInfo;
    private String deviceId;
    /**
     * Set through setLoggedIn and persisted as isUserLogin, but it counts only together with a
     * non-empty token in isLoggedIn.
     */
    private boolean loggedIn;
    private boolean healthFriendGuideVisible;
    /**
     * 是否已经有完整资料
     */
    private boolean hasCompleteInfo = false;
    private long healthChannel;

    /**
     * 构造方法，初始化本对象。
     *
     * @param context 与用户界面相关的Context对象
     */
    public UserSession(Context context) {
        this.context = context;
        loadPrefs();
    }

    public boolean getHasCompleteInfo() {
        return hasCompleteInfo;
    }

    public void setHasCompleteInfo(boolean hasCompleteInfo) {
        this.hasCompleteInfo = hasCompleteInfo;
    }

    public long getHealthChannel() {
        return healthChannel;
    }

    public void setHealthChannel(long healthChannel) {
        this.healthChannel = healthChannel;
    }

    /**
     * 获取令牌。
     *
     * @return
     */
    public String getToken() {
        return token;
    }

    /**
     * 设置令牌。
     *
     * @param token
     */
    public void setToken(String token) {
        this.token = token;
    }

    public UserProfile getUserInfo() {
        return userInfo;
    }

    public void setLoggedIn(boolean loggedIn){
        this.loggedIn=loggedIn;
    }

    public void setUserInfo(UserProfile userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * @return 账号名称
     */
    public synchronized String getAccount() {
        return account;
    }

    /**
     * Only the account and device id accessors are synchronized. The other fields have no locking.
     */
    public synchronized  void setAccount(String account){
        this.account = account;
    }

    public synchronized String getDeviceId() {
        return deviceId;
    }

    public synchronized void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    public boolean isHealthFriendGuideVisible() {
        return healthFriendGuideVisible;
    }

    public void setHealthFriendGuideVisible(boolean healthFriendGuideVisible) {
        this.healthFriendGuideVisible = healthFriendGuideVisible;
    }

    private void loadPrefs() {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.welvidex.zunyiyun.a.r",
                Context.MODE_PRIVATE);

        this.account = prefs.getString("account", null);
        this.deviceId = prefs.getString("deviceId", null);
        this.loggedIn = prefs.getBoolean("isUserLogin", false);
        this.token = prefs.getString("token", null);
        // Shows by default when nothing has been saved. Note the stored key spelling, which must
        // match savePrefs.
        this.healthFriendGuideVisible = prefs.getBoolean("heathFriendGuideCanShow", true);
        this.hasCompleteInfo = prefs.getBoolean("hasCompleteInfo", false);
        this.healthChannel = prefs.getLong("healthChannel", 0);

        try {
            // With no stored profile, the token is cleared even if one was saved. For example, a
            // stored token "abc" without userInfo loads as "", so hasToken and isLoggedIn return
            // false.
            if (prefs.getString("userInfo", null) != null) {
                this.userInfo = new UserProfile();
                userInfo.fromJson(new JSONObject(prefs.getString("userInfo", "")));
            } else {
                token = "";
            }
        } catch (Exception e) {
            // A bad profile JSON is only logged, and the object keeps whatever fromJson set before
            // failing.
            e.printStackTrace();
        }
    }

    public void savePrefs() {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.welvidex.zunyiyun.a.r",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("account", account);
        editor.putString("deviceId", deviceId);
        editor.putBoolean("isUserLogin", loggedIn);
        editor.putString("token", token);
        editor.putBoolean("heathFriendGuideCanShow", healthFriendGuideVisible);
        editor.putBoolean("hasCompleteInfo", hasCompleteInfo);
        editor.putLong("healthChannel", healthChannel);

        if (userInfo != null) {
            JSONObject json = new JSONObject();

            userInfo.toJson(json);
            editor.putString("userInfo", json.toString());
        } else {
            // Removing the key when the profile is null means the next loadPrefs will also clear
            // the token.
            editor.remove("userInfo");
        }

        // commit blocks until the file is written.
        editor.commit();
    }


    /**
     * Checks the token alone and ignores the loggedIn flag.
     */
    public boolean hasToken() {
        String token = this.getToken();
        return !TextUtils.isEmpty(token);
    }


    public boolean isLoggedIn() {
        String token = this.getToken();
        // Both must hold. A true flag with an empty or null token, for example after loading
        // without a profile, counts as logged out.
        return loggedIn && !TextUtils.isEmpty(token);
    }
}
