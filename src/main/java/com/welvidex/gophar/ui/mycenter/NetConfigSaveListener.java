/*
 * Right title action that saves the network config only when the screen's validation passes, then
 * confirms with a short toast; invalid input leaves the config unsaved with no toast from here.
 */
package com.welvidex.gophar.ui.mycenter;

import android.view.View;

import com.welvidex.gophar.ui.common.TitleView;

class NetConfigSaveListener implements TitleView.OnRightClickListener{

    final NetConfigActivity activity;

    NetConfigSaveListener(NetConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick(View view) {
        if (activity.validateInput()) {
            activity.saveConfig();
            activity.toastShortInfo("修改成功!");
        }
    }
}
