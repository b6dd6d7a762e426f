/*
 * Holds one region for selection lists. It is read from and written to JSON under the same four
 * keys, so toJson output parses back into the same values. The class is Serializable.
 */
package com.welvidex.model;

import java.io.Serializable;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class Region implements JsonModel, Serializable {

	private String regionId;
	private String regionName;
	private String initCap;
    private int isHot;

    /**
     * Only the value 1 counts as hot; a missing key gives 0.
     */
    public boolean isHot() {
        return isHot == 1;
    }

    /**
     * Takes the first character of initCap, so a value starting with B gives B. Returns an empty
     * string when initCap is null or empty.
     */
    public String getInitial() {
        return !TextUtils.isEmpty(getInitCap()) ? getInitCap().substring(0, 1)
                : "";
    }

    @Override
	public void parseJson(JSONObject jobjData) {
		this.regionId = jobjData.optString("regionId");
		this.regionName = jobjData.optString("regionName");
		this.initCap = jobjData.optString("initCap");
        this.isHot = jobjData.optInt("isHot");
	}

	public void toJson(JSONObject jobj) {
		try {
			jobj.put("regionId", regionId);
			jobj.put("regionName", regionName);
			jobj.put("initCap", initCap);
            jobj.put("isHot", isHot);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getRegionId() {
		return regionId;
	}

	public String getRegionName() {
		return regionName;
	}

	public String getInitCap() {
		return initCap;
	}

}
