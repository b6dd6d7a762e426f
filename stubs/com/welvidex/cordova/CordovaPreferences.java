// Stands in for Apache Cordova Android 3.7's CordovaPreferences (renamed com.welvidex.cordova, not served): the web view's named settings.
package com.welvidex.cordova;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CordovaPreferences {
    private final Map<String, String> prefs = new HashMap<>();

    public void set(String name, String value) {
        prefs.put(name.toLowerCase(Locale.ENGLISH), value);
    }
}
