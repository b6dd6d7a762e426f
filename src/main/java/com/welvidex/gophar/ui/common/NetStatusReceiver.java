/*
 * On each broadcast, asks the activity's network status for the current type and calls
 * onNetRecovery whenever that type is non-zero.
 */
package com.welvidex.gophar.ui.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *  网络状态监测广播接收器
 */
class NetStatusReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    NetStatusReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.getNetStatus().getNetworkType() != 0) {
            activity.onNetRecovery();
        }
    }

}
