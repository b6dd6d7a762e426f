/*
 * Holds one dictionary entry parsed from JSON with name, type and id, which default to empty, 0
 * and 0. The index is never read from JSON; the caller sets it through setIndex.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class DictItem implements JsonModel {

    private long id;
    private String name;
    private int type;
    private int index;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void parseJson(JSONObject jobjData) {
        name = jobjData.optString("name", "");
        type = jobjData.optInt("type", 0);
        id = jobjData.optLong("id", 0);
    }
}
