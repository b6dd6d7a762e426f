/*
 * Holds one schedule time string and its status code read from JSON. A missing status gives 0 and
 * a missing time gives an empty string.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class ScheduleEntry implements JsonModel {

    private int status;
    private String scheduleTime;

    public int getStatus() {
        return status;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    @Override
    public void parseJson(JSONObject jobjData) {
        scheduleTime = jobjData.optString("scheduleTime");
        status = jobjData.optInt("status");
    }
}
