// Stands in for Apache Cordova Android 3.7's PluginResult (renamed com.welvidex.cordova, not served): a status and a JSON-encoded message.
package com.welvidex.cordova;

import org.json.JSONObject;

/**
 * Has no keepCallback, unlike Cordova's.
 */
public class PluginResult {
    public enum Status {
        NO_RESULT, OK, CLASS_NOT_FOUND_EXCEPTION, ILLEGAL_ACCESS_EXCEPTION, INSTANTIATION_EXCEPTION,
        MALFORMED_URL_EXCEPTION, IO_EXCEPTION, INVALID_ACTION, JSON_EXCEPTION, ERROR
    }

    private final int status;
    private final String encodedMessage;

    public PluginResult(Status status, Object message) {
        this.status = status.ordinal();
        this.encodedMessage = message instanceof String ? JSONObject.quote((String) message) : String.valueOf(message);
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return encodedMessage;
    }
}
