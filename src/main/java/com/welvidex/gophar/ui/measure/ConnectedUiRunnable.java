/*
 * Shows the device-connected state: the connect indicator and second connector bar turn blue, and
 * the measure indicator switches to a gradient image and "measuring" text.
 */
package com.welvidex.gophar.ui.measure;

import com.welvidex.zunyiyun.R;

class ConnectedUiRunnable implements Runnable {
    final GlsResultActivity activity;

    ConnectedUiRunnable(GlsResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.connectStatus.setBackground(activity.getResources().getDrawable(R.drawable.blue_circle_bg_status));
        activity.rectangle02.setBackgroundColor(activity.getResources().getColor(com.welvidex.widget.R.color.blue_07));
        activity.connectStatusText.setText("已连接");
        activity.measureStatusImage.setImageResource(R.drawable.bg_measuring_gradient);
        // Spins the measuring image using the activity's shared circleAnimation; nothing here
        // stops it, so a later runnable must replace or clear it.
        activity.measureStatusImage.startAnimation(activity.circleAnimation);
        activity.measureStatusText.setText("测量中");
    }
}
