/*
 * Holds a prescription's business id, start time and drug list read from JSON, with one Drug for
 * each element of the drugs array.
 */
package com.welvidex.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class Prescription implements JsonModel {

	private long busiId;
	private String startTime;
	private List<Drug> drugs;

	public Prescription() {
		drugs = new ArrayList<Drug>();
	}

	@Override
	public void parseJson(JSONObject jobjData) {
		busiId = jobjData.optLong("busiId", 0);
		startTime = jobjData.optString("startTime", "");
		JSONArray jarrOrders = jobjData.optJSONArray("drugs");
		// The list comes from the constructor and is only appended to, so a second parseJson adds
		// to the earlier drugs. An element that is not an object still adds a default Drug.
		for (int i = 0; jarrOrders != null && i < jarrOrders.length(); i++) {
			Drug drug = new Drug();
			try {
				drug.parseJson(jarrOrders.getJSONObject(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			drugs.add(drug);
		}
	}

	public long getBusiId() {
		return busiId;
	}

	public String getStartTime() {
		return startTime;
	}

	public List<Drug> getDrugs() {
		return drugs;
	}
}
