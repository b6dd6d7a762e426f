/*
 * Holds a ticket's type, status and id set by fromJson, each defaulting to 0 when absent.
 */
package com.welvidex.model;

import com.welvidex.api.JsonModel;

import org.json.JSONObject;

/**
 * 问诊券
 */
public class Ticket implements JsonModel, java.io.Serializable {

	private int type;
	private int status;
	private long id;

	@Override
	public void fromJson(JSONObject jobj) {
		type = jobj.optInt("type");
		status = jobj.optInt("status");
		// The id is read with optInt and then widened to long, so the stored id stays within int
		// range.
		id = jobj.optInt("id");
	}

	public int getType() {
		return type;
	}

	public int getStatus() {
		return status;
	}

	public long getId() {
		return id;
	}
}
