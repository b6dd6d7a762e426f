/*
 * Repaints the Bluetooth step as available: blue status circle, blue connector bar and the label
 * "开启蓝牙". It changes views, so it has to be posted to the main thread.
 */
package com.welvidex.gophar.ui.measure;

import com.welvidex.zunyiyun.R;

class BluetoothEnabledRunnable implements Runnable {

    final BpmResultActivity activity;

    BluetoothEnabledRunnable(BpmResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bluetoothStatusText.setBackground(activity.getResources().getDrawable(R.drawable.blue_circle_bg_status));
        activity.rectangle1.setBackgroundColor(activity.getResources().getColor(com.welvidex.widget.R.color.blue_07));
        activity.bluetoothStatusLabel.setText("开启蓝牙");
    }
}
