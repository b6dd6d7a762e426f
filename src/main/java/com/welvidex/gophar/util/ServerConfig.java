/*
 * Keeps the main service address and port, plus a list of extra server entries, in one
 * SharedPreferences file. The constructor loads all three. saveConfig and saveServerAddresses
 * write separate parts, so each change must be followed by the matching save call. The list is
 * returned live, and findServerById searches it.
 */
package com.welvidex.gophar.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvidex.model.ServerAddress;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器配置
 *
 */
public class ServerConfig {

    public static final Integer DEFAULT_PORT = 443;
    public static final Integer BACKUP_PORT = 8443;

    private Context context;

    private String serviceAddress;
    private Integer servicePort;
    /**
     * Filled only by loadConfig and by callers changing the list returned from getServerAddresses.
     */
    private ArrayList<ServerAddress> serverAddresses = new ArrayList<ServerAddress>();

    /**
     * 构造方法，初始化本对象。
     *
     * @param context 与用户界面相关的Context对象
     */
    public ServerConfig(Context context) {
        this.context = context;
        loadConfig();
    }

    private void loadConfig() {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.welvidex.zunyiyun.common.NetConfig:2",
                Context.MODE_PRIVATE);

        // A first run, with nothing stored, falls back to this host and DEFAULT_PORT 443.
        this.serviceAddress = prefs.getString("serviceAddr2", "app-server.example");
        this.servicePort = prefs.getInt("servicePort2", DEFAULT_PORT);

        try {
            // Cleared first so that reloading cannot duplicate entries. A missing value is the
            // empty string, which JSONArray rejects, leaving the list empty.
            serverAddresses.clear();
            JSONArray ja = new JSONArray(prefs.getString("serverAddresses", ""));
            for (int i = 0; i < ja.length(); i++) {
                ServerAddress serverAddress = new ServerAddress();
                serverAddress.parseJson(ja.getJSONObject(i));
                serverAddresses.add(serverAddress);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Persists only the address and port. List changes need saveServerAddresses.
     */
    public void saveConfig() {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.welvidex.zunyiyun.common.NetConfig:2",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("serviceAddr2", serviceAddress);
        editor.putInt("servicePort2", servicePort);
        editor.commit();
    }

    /**
     * Rewrites the whole list as one JSON array string, replacing what was stored before.
     */
    public void saveServerAddresses() {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.welvidex.zunyiyun.common.NetConfig:2",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        JSONArray ja = new JSONArray();
        for (ServerAddress sa : serverAddresses) {
            JSONObject jo = new JSONObject();
            sa.toJson(jo);
            ja.put(jo);
        }

        editor.putString("serverAddresses", ja.toString());
        editor.commit();
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(String val) {
        serviceAddress = val;
    }

    public Integer getServicePort() {
        return servicePort;
    }

    public void setServicePort(Integer port) {
        servicePort = port;
    }

    /**
     * Returns the live list, not a copy, so edits here are what saveServerAddresses later writes.
     */
    public ArrayList<ServerAddress> getServerAddresses() {
        return serverAddresses;
    }

    /**
     * Matches id against each entry's getType and returns the first hit, or null when nothing
     * matches or the list is empty.
     */
    public ServerAddress findServerById(int id) {
        for (ServerAddress serverAddress : serverAddresses) {
            if (serverAddress.getType() == id) {
                return serverAddress;
            }
        }

        return null;
    }
}
