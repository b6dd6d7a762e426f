/*
 * Holds one consultation record and its drug list read from JSON. The constructor creates the
 * empty list. parseJson copies the scalar fields, using empty-string defaults for text, then
 * appends one Drug for each element of the drugs array. The getters expose the values and the live
 * list.
 */
package com.welvidex.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class Consultation2 implements JsonModel {
	private Long busiId;
    private String fullName;
    private String title;
    private String dpmtName;
    private String startTime;
    private String symptom;
    private String symptomFlag;
    private int type;

    private String custAddr;
    private String storeName;

    /* 药品 */
    private List<Drug> drugs;

    public int getType() {
        return type;
    }

    public Consultation2() {
    	drugs = new ArrayList<Drug>();
	}

    @Override
    public void parseJson(JSONObject jobjData) {
        busiId = jobjData.optLong("busiId");
        fullName = jobjData.optString("fullName", "");
        title = jobjData.optString("title", "");
        dpmtName = jobjData.optString("dpmtName", "");
        startTime = jobjData.optString("startTime", "");
        // Filled from the key syptmFlag.
        symptomFlag = jobjData.optString("syptmFlag", "");
        symptom = jobjData.optString("symptom", "");
        custAddr = jobjData.optString("custAddr", "");
        storeName = jobjData.optString("storeName", "");
        type = jobjData.optInt("type");

    	// A missing or non-array drugs value gives null, and then no drugs are added. The list is
    	// created only in the constructor, so calling parseJson again appends to the drugs from
    	// earlier calls.
    	JSONArray jarr = jobjData.optJSONArray("drugs");
		for (int i = 0; jarr != null && i < jarr.length(); i++) {
			Drug drug = new Drug();
			// If an element is not a JSON object, the exception is printed and a Drug with default
			// values is still added, so the list grows by exactly the array length.
			try {
				drug.parseJson(jarr.getJSONObject(i));
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
			drugs.add(drug);
		}
    }

    public Long getBusiId() {
        return busiId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getTitle() {
        return title;
    }

    public String getDpmtName() {
        return dpmtName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getCustAddr() {
        return custAddr;
    }

    public String getStoreName() {
        return storeName;
    }

    public List<Drug> getDrugs() {
        return drugs;
    }
}
