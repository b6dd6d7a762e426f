/*
 * Holds a server endpoint made of type, IP, domain and port. parseJson reads it from JSON with
 * empty or 0 defaults, and toJson writes it back under the same keys.
 */
package com.welvidex.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class ServerAddress implements JsonModel {
    private int type;
    private String ip;
    private String domain;
    private int port;


    public void parseJson(JSONObject jobjData) {
        type = jobjData.optInt("type", 0);
        ip = jobjData.optString("ip", "");
        domain = jobjData.optString("domain", "");
        port = jobjData.optInt("port", 0);

    }

    /**
     * Adds the four keys to the caller's object. A JSONException is printed and not rethrown.
     */
    public void toJson(JSONObject jobj) {
        try {
            jobj.put("type", type);
            jobj.put("ip", ip);
            jobj.put("domain", domain);
            jobj.put("port", port);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getType() {
        return type;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
