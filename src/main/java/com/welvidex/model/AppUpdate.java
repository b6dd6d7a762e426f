/*
 * Holds one app update record. fromJson copies five string keys into the fields and leaves any
 * absent key as an empty string. The getters return those stored values unchanged.
 */
package com.welvidex.model;

import com.welvidex.api.JsonModel;

import org.json.JSONObject;

public class AppUpdate implements JsonModel {
	
	private String version;
	private String compatibleVersion;
	private String fileUrl;
	private String changeLog;
	private String publishDate;
	

	@Override
	public void fromJson(JSONObject jobj) {
		version = jobj.optString("version", "");
		compatibleVersion = jobj.optString("compatibleVersion", "");
		fileUrl = jobj.optString("fileUrl", "");
		changeLog = jobj.optString("changeLog", "");
		publishDate = jobj.optString("publishDate", "");
	}
	
	public String getVersion() {
		return version;
	}
	
	public String getCompatibleVersion() {
		return compatibleVersion;
	}
	
	public String getFileUrl() {
		return fileUrl;
	}
	
	public String getChangeLog() {
		return changeLog;
	}


}
