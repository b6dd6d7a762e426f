package com.welvidex.api;

import org.json.JSONObject;

/**
 * A model read from and written to the service's JSON. The models name their reader fromJson, parseJson or
 * readFromJson and their writer toJson or writeToJson: each name reaches the one the model holds.
 */
public interface JsonModel {
    /**
     * The defaults call each other in a ring, so a model must override one reader and one writer,
     * or a call recurses until the stack overflows.
     */
    default void fromJson(JSONObject json) {
        parseJson(json);
    }

    default void parseJson(JSONObject json) {
        readFromJson(json);
    }

    default void readFromJson(JSONObject json) {
        fromJson(json);
    }

    default void toJson(JSONObject json) {
        writeToJson(json);
    }

    default void writeToJson(JSONObject json) {
        toJson(json);
    }
}
