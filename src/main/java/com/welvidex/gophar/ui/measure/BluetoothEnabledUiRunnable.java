/*
 * Shows the Bluetooth-on state on the measurement screen: a blue circle, a blue first connector
 * bar and the status text. It changes views, so it must run on the UI thread.
 */
package com.welvidex.gophar.ui.measure;

import com.welvidex.zunyiyun.R;

class BluetoothEnabledUiRunnable implements Runnable {
    final GlsResultActivity activity;

    BluetoothEnabledUiRunnable(GlsResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bluetoothStatus.setBackground(activity.getResources().getDrawable(R.drawable.blue_circle_bg_status));
        activity.rectangle01.setBackgroundColor(activity.getResources().getColor(com.welvidex.widget.R.color.blue_07));
        activity.bluetoothStatusText.setText("开启蓝牙");
    }
}
