// Stands in for Apache Cordova Android 3.7's CordovaArgs (renamed com.welvidex.cordova, not served): the arguments of an exec call.
package com.welvidex.cordova;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fewer getters than Cordova's CordovaArgs, which also has getJSONArray, getBoolean, isNull and
 * more opt methods.
 */
public class CordovaArgs {
    private final JSONArray baseArgs;

    public CordovaArgs(JSONArray args) {
        this.baseArgs = args;
    }

    public String getString(int index) throws JSONException {
        return baseArgs.getString(index);
    }

    public int getInt(int index) throws JSONException {
        return baseArgs.getInt(index);
    }

    public long getLong(int index) throws JSONException {
        return baseArgs.getLong(index);
    }

    public double getDouble(int index) throws JSONException {
        return baseArgs.getDouble(index);
    }

    public JSONObject getJSONObject(int index) throws JSONException {
        return baseArgs.getJSONObject(index);
    }

    public boolean optBoolean(int index) {
        return baseArgs.optBoolean(index);
    }
}
