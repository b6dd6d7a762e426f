// Stands in for Apache Cordova Android 3.7's CordovaInterface (renamed com.welvidex.cordova, not served): what the hosting activity offers the plugins.
package com.welvidex.cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {
    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    void setActivityResultCallback(CordovaPlugin plugin);

    Activity getActivity();

    Object onMessage(String id, Object data);

    ExecutorService getThreadPool();
}
