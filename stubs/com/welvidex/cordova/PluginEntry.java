// Stands in for Apache Cordova Android 3.7's PluginEntry (renamed com.welvidex.cordova, not served): a service name and the plugin class behind it.
package com.welvidex.cordova;

public class PluginEntry {
    public final String service;
    public final String pluginClass;

    public PluginEntry(String service, String pluginClass) {
        this.service = service;
        this.pluginClass = pluginClass;
    }
}
