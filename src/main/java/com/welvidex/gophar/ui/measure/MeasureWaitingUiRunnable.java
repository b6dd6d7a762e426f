package com.welvidex.gophar.ui.measure;

import com.welvidex.zunyiyun.R;

/**
 * Resets only the measure indicator to gray and waiting; the connection indicator is left as it
 * is.
 */
class MeasureWaitingUiRunnable implements Runnable {
    final GlsResultActivity activity;

    MeasureWaitingUiRunnable(GlsResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.measureStatusImage.setImageResource(R.drawable.gray_cirlce_bg_status);
        activity.measureStatusText.setText("待测量");
    }
}
