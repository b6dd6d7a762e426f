/*
 * Returns the measure step to its waiting state: grey status circle and the label "待测量". The
 * result areas and any running animation are left as they are.
 */
package com.welvidex.gophar.ui.measure;

import com.welvidex.zunyiyun.R;

class MeasureWaitingRunnable implements Runnable {

    final BpmResultActivity activity;

    MeasureWaitingRunnable(BpmResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.measureStatusImage.setImageResource(R.drawable.gray_cirlce_bg_status);
        activity.measureStatusLabel.setText("待测量");
    }
}
