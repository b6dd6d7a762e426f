/*
 * Handles the push alias result. A non-zero code posts setAliasTask on the app's handler to call
 * updateAlias again 10 seconds later; code 0 sets PushReceiver.pushEnabled.
 */
package com.welvidex.gophar;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.welvidex.gophar.ui.message.PushReceiver;

import java.util.Set;

class SetAliasCallback implements TagAliasCallback {
    
    final MyApplication app;
    
    SetAliasCallback(MyApplication app) {
        this.app = app;
    }

    @Override
    public void gotResult(int arg0, String arg1, Set<String> arg2) {
        if (arg0 != 0) {
            Log.e("MyApplication", "setAlias fail");
            app.handler.postDelayed(app.setAliasTask, 10 * 1000);   // 10 seconds
        } else {
            Log.e("MyApplication", "setAlias success");
            PushReceiver.pushEnabled = true;
        }
    }
    
}
