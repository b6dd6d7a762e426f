/*
 * Shows the Bluetooth-off state on the measurement screen: a gray circle, a gray first connector
 * bar and the "not enabled" status text. It touches views, so it must run on the UI thread.
 */
package com.welvidex.gophar.ui.measure;

import com.welvidex.zunyiyun.R;

class BluetoothDisabledUiRunnable implements Runnable {
    final GlsResultActivity activity;

    BluetoothDisabledUiRunnable(GlsResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bluetoothStatus.setBackground(activity.getResources().getDrawable(R.drawable.gray_cirlce_bg_status));
        activity.rectangle01.setBackgroundColor(activity.getResources().getColor(R.color.gray_61));
        activity.bluetoothStatusText.setText("蓝牙未开启");
    }
}
