/*
 * Handles the push tags result. A non-zero code posts setTagsTask to call updateTags again 10
 * seconds later; success only logs and, unlike the alias callback, does not enable push.
 */
package com.welvidex.gophar;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class SetTagsCallback implements TagAliasCallback {

    final MyApplication app;

    SetTagsCallback(MyApplication app) {
        this.app = app;
    }

    @Override
    public void gotResult(int arg0, String arg1, Set<String> arg2) {
        if (arg0 != 0) {
            Log.e("MyApplication", "setTags fail");
            app.handler.postDelayed(app.setTagsTask, 10 * 1000);   // 10 seconds
        } else {
            Log.e("MyApplication", "setTags success");
        }
    }

}
