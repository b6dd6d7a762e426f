/*
 * Left title action that leaves the network config screen without saving; only the save action
 * keeps edits.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.gophar.ui.common.TitleView;

class NetConfigBackListener implements TitleView.OnLeftClickListener{

    final NetConfigActivity activity;

    NetConfigBackListener(NetConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
