/*
 * Holds two doctor totals read by fromJson, where a missing or non-numeric key becomes 0. The
 * setters let callers overwrite either total afterwards.
 */
package com.welvidex.model;

import com.welvidex.api.JsonModel;

import org.json.JSONObject;

/**
 * 医生数量统计
 */
public class DoctorCount implements JsonModel {

	private int allDoctor;
	private int freeDoctor;

	@Override
	public void fromJson(JSONObject jobj) {
		allDoctor = jobj.optInt("allDoctor");
		freeDoctor = jobj.optInt("freeDoctor");
	}

	public int getAllDoctor() {
		return allDoctor;
	}

	public void setAllDoctor(int allDoctor) {
		this.allDoctor = allDoctor;
	}

	public int getFreeDoctor() {
		return freeDoctor;
	}

	public void setFreeDoctor(int freeDoctor) {
		this.freeDoctor = freeDoctor;
	}
}
