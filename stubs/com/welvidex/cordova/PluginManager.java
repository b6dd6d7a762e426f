// Stands in for Apache Cordova Android 3.7's PluginManager (renamed com.welvidex.cordova, not served): makes the plugins named in res/xml/config.xml (or the given entries) and runs exec(service, action, callbackId, args) on them.
package com.welvidex.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginManager {
    private static final String TAG = "PluginManager";
    private final Map<String, PluginEntry> entries = new HashMap<>();
    private final Map<String, CordovaPlugin> plugins = new HashMap<>();
    private final CordovaWebView app;
    private final CordovaInterface ctx;

    public PluginManager(CordovaWebView app, CordovaInterface ctx, List<PluginEntry> pluginEntries) {
        this.app = app;
        this.ctx = ctx;
        if (pluginEntries == null) {
            loadConfig(ctx.getActivity());
        } else {
            for (PluginEntry entry : pluginEntries) entries.put(entry.service, entry);
        }
    }

    /** As Cordova 3.x: each <feature name="service"><param name="android-package" value="class"/> of config.xml. */
    private void loadConfig(Activity activity) {
        // When config.xml is absent, getIdentifier gives 0 and getXml throws here, outside the
        // try, whereas Cordova's own loader logs that the file is missing and goes on with no
        // plugins.
        int id = activity.getResources().getIdentifier("config", "xml", activity.getPackageName());
        XmlResourceParser xml = activity.getResources().getXml(id);
        try {
            String service = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                if (xml.getName().equals("feature")) {
                    service = xml.getAttributeValue(null, "name");
                } else if (xml.getName().equals("param") && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                    entries.put(service, new PluginEntry(service, xml.getAttributeValue(null, "value")));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("config.xml", e);
        } finally {
            xml.close();
        }
    }

    /** What the page's cordova.exec(success, fail, service, action, args) arrives as. */
    @JavascriptInterface
    public void exec(String service, String action, String callbackId, String rawArgs) {
        CallbackContext callbackContext = new CallbackContext(callbackId, app);
        CordovaPlugin plugin = getPlugin(service);
        if (plugin == null) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION, "Class not found"));
            return;
        }
        try {
            if (!plugin.execute(action, rawArgs, callbackContext))
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION, "Invalid action"));
        } catch (JSONException e) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION, e.getMessage()));
        }
    }

    private CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        PluginEntry entry = entries.get(service);
        if (plugin == null && entry != null) {
            try {
                plugin = (CordovaPlugin) Class.forName(entry.pluginClass).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "cannot make plugin " + entry.pluginClass, e);
                return null;
            }
            plugin.initialize(ctx, app);
            plugins.put(service, plugin);
        }
        return plugin;
    }

    public void onDestroy() {
        for (CordovaPlugin plugin : plugins.values()) plugin.onDestroy();
        plugins.clear();
    }
}
