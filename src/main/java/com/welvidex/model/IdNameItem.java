/*
 * Pairs a numeric id with a name, filled by fromJson or set directly through the setters. A
 * missing id becomes 0 and a missing name an empty string.
 */
package com.welvidex.model;

import com.welvidex.api.JsonModel;

import org.json.JSONObject;

public class IdNameItem implements JsonModel {
    private long id;
    private String name;

    @Override
    public void fromJson(JSONObject jobj) {
        id = jobj.optLong("id");
        name = jobj.optString("name");
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
