/*
 * Marks the device as connected on the measuring screen: blue status circle, blue connector bar
 * and the label "已连接". It then switches the measure indicator to its measuring image, starts
 * statusAnimation and shows "测量中". MeasureResultRunnable later clears that animation.
 */
package com.welvidex.gophar.ui.measure;

import com.welvidex.zunyiyun.R;

class DeviceConnectedRunnable implements Runnable {

    final BpmResultActivity activity;

    DeviceConnectedRunnable(BpmResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.connectStatusText.setBackground(activity.getResources().getDrawable(R.drawable.blue_circle_bg_status));
        activity.rectangle2.setBackgroundColor(activity.getResources().getColor(com.welvidex.widget.R.color.blue_07));
        activity.connectStatusLabel.setText("已连接");
        activity.measureStatusImage.setImageResource(R.drawable.bg_measuring_gradient);
        activity.measureStatusImage.startAnimation(activity.statusAnimation);
        activity.measureStatusLabel.setText("测量中");
    }
}
