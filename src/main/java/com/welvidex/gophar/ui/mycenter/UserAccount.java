/*
 * Holds an account name, password and display name and copies them to and from JSON objects under
 * the keys account, password and name.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.api.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人账户模型
 */
public class UserAccount implements JsonModel {
    private String account;
    private String password;
    private String name;

    public String getAccount() {
        return account;
    }
    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void readFromJson(JSONObject json) {
        // optString gives an empty string for a missing key, so fields read here are never null.
        account = json.optString("account");
        password = json.optString("password");
        name = json.optString("name");
    }

    @Override
    public void writeToJson(JSONObject json) {
        try {
            // With org.json, putting a null value removes the key, so a null field is written as
            // no key and reads back as an empty string.
            json.put("account", account);
            json.put("password", password);
            json.put("name", name);
        } catch (JSONException e) {
            // If a put fails, the error is printed and the remaining fields are not written.
            e.printStackTrace();
        }
    }
}
