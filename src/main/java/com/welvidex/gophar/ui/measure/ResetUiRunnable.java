/*
 * Returns the measurement screen to a not-connected, waiting state. It turns the connect indicator
 * and second bar gray and sets the status texts. It clears the evaluation, result and tips text
 * and hides the result and button areas. It deselects all seven meal-time options and recolours
 * them, then zeroes measureType and bloodSugar so a later save cannot reuse the old reading. The
 * Bluetooth indicator and the measure image are left as they are.
 */
package com.welvidex.gophar.ui.measure;

import android.view.View;

import com.welvidex.zunyiyun.R;

class ResetUiRunnable implements Runnable {
    final GlsResultActivity activity;

    ResetUiRunnable(GlsResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.connectStatus.setBackground(activity.getResources().getDrawable(R.drawable.gray_cirlce_bg_status));
        activity.rectangle02.setBackgroundColor(activity.getResources().getColor(R.color.gray_61));
        activity.connectStatusText.setText("未连接");
        activity.measureStatusText.setText("待测量");
        activity.evaluateText.setText("");
        activity.resultText.setText("");
        activity.tipsText.setText("");
        activity.resultBox.setVisibility(View.INVISIBLE);
        activity.buttonBox.setVisibility(View.INVISIBLE);
        // Clears the selection on each meal-time option, so no measurement type stays chosen.
        activity.beforeBreakfastText.setSelected(false);
        activity.beforeDinnerText.setSelected(false);
        activity.beforeLaunchText.setSelected(false);
        activity.beforeSleepText.setSelected(false);
        activity.afterBreakfastText.setSelected(false);
        activity.afterLaunchText.setSelected(false);
        activity.afterDinnerText.setSelected(false);
        // The unselected text colour comes from the qrcode library's resources and is applied to
        // the same seven options.
        activity.beforeBreakfastText.setTextColor(activity.getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
        activity.beforeLaunchText.setTextColor(activity.getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
        activity.beforeDinnerText.setTextColor(activity.getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
        activity.beforeSleepText.setTextColor(activity.getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
        activity.afterBreakfastText.setTextColor(activity.getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
        activity.afterLaunchText.setTextColor(activity.getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
        activity.afterDinnerText.setTextColor(activity.getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
        activity.measureType = 0;
        activity.bloodSugar = 0.0d;
    }
}
