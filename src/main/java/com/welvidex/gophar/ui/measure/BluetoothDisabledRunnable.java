/*
 * Repaints the Bluetooth step of the measuring screen as switched off: grey status circle, grey
 * connector bar and the label "蓝牙未开启". It changes views, so it has to run on the main thread.
 */
package com.welvidex.gophar.ui.measure;

import com.welvidex.zunyiyun.R;

class BluetoothDisabledRunnable implements Runnable {

    final BpmResultActivity activity;

    BluetoothDisabledRunnable(BpmResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bluetoothStatusText.setBackground(activity.getResources().getDrawable(R.drawable.gray_cirlce_bg_status));
        activity.rectangle1.setBackgroundColor(activity.getResources().getColor(R.color.gray_61));
        activity.bluetoothStatusLabel.setText("蓝牙未开启");
    }
}
