/*
 * Shows the measurement as finished by setting the blue circle and the label "测量完成". No reading or
 * animation is touched here.
 */
package com.welvidex.gophar.ui.measure;

import com.welvidex.zunyiyun.R;

class MeasureDoneRunnable implements Runnable {

    final BpmResultActivity activity;

    MeasureDoneRunnable(BpmResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.measureStatusImage.setImageResource(R.drawable.blue_circle_bg_status);
        activity.measureStatusLabel.setText("测量完成");
    }
}
