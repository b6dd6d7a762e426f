/*
 * Resets the screen after the device disconnects. The connection step turns grey with "未连接", the
 * measure step goes back to "待测量" with the grey circle, and the result and button areas are
 * hidden.
 */
package com.welvidex.gophar.ui.measure;

import android.view.View;

import com.welvidex.zunyiyun.R;

class DeviceDisconnectedRunnable implements Runnable {

    final BpmResultActivity activity;

    DeviceDisconnectedRunnable(BpmResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.connectStatusText.setBackground(activity.getResources().getDrawable(R.drawable.gray_cirlce_bg_status));
        activity.rectangle2.setBackgroundColor(activity.getResources().getColor(R.color.gray_61));
        activity.connectStatusLabel.setText("未连接");
        activity.measureStatusLabel.setText("待测量");
        // INVISIBLE keeps both areas' space in the layout, unlike GONE, so the screen does not
        // reflow.
        activity.resultBox.setVisibility(View.INVISIBLE);
        activity.buttonsBox.setVisibility(View.INVISIBLE);
        activity.measureStatusImage.setImageResource(R.drawable.gray_cirlce_bg_status);
    }
}
