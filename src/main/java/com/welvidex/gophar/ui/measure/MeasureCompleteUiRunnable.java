/*
 * Marks the measurement as finished by showing the blue status circle and the "measurement
 * complete" text in the measure indicator.
 */
package com.welvidex.gophar.ui.measure;

import com.welvidex.zunyiyun.R;

class MeasureCompleteUiRunnable implements Runnable {
    final GlsResultActivity activity;

    MeasureCompleteUiRunnable(GlsResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.measureStatusImage.setImageResource(R.drawable.blue_circle_bg_status);
        activity.measureStatusText.setText("测量完成");
    }
}
