/*
 * Contract for objects that copy their state into and out of a JSONObject.
 */
package com.welvidex.ftchat.message;

import java.io.Serializable;

import org.json.JSONObject;

public interface JsonSerializable extends Serializable{
	void deserialize(JSONObject json);
	void serialize(JSONObject json);
}
