/*
 * Applies a finished reading to BpmResultActivity on the main thread. It reveals the result and
 * button areas, stores the reading in the activity's fields, writes it to the text views, stops
 * the measuring animation and passes the stored diastolic value to showBloodPressureLevel.
 * SaveRecordTask later sends these stored fields.
 */
package com.welvidex.gophar.ui.measure;

import android.view.View;

import com.welvidex.zunyiyun.R;

class MeasureResultRunnable implements Runnable {

    final BpmResultActivity activity;
    final int mode;
    final float firstValue;
    final float secondValue;
    final float thirdValue;

    MeasureResultRunnable(BpmResultActivity activity, int mode, float firstValue, float secondValue, float thirdValue) {
        this.activity = activity;
        this.mode = mode;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    @Override
    public void run() {
        activity.resultBox.setVisibility(View.VISIBLE);
        activity.buttonsBox.setVisibility(View.VISIBLE);
        // Mode 0 takes the values as they are, and the third becomes the count shown in the pulse
        // text. Any other mode truncates the first two and multiplies them by 7.5, so 16.9 becomes
        // 16 and then 120. In that mode sampleCount keeps its earlier value.
        if(mode == 0) {
            activity.systolic = (int)firstValue;
            activity.diastolic = (int)secondValue;
            activity.sampleCount = (int)thirdValue;
        }
        else {
            int sys = (int)firstValue;
            int dia = (int)secondValue;
            activity.systolic = (int)(sys * 7.5);
            activity.diastolic = (int)(dia * 7.5);
        }
        activity.bloodPressureText.setText(String.valueOf(activity.diastolic).concat("/").concat(String.valueOf(activity.systolic)));
        activity.measureStatusImage.clearAnimation();
        activity.measureStatusImage.setImageResource(R.drawable.blue_circle_bg_status);
        activity.pulseRateText.setText(activity.sampleCount+"");
        activity.measureStatusLabel.setText("测量完成");
        activity.showBloodPressureLevel(activity.diastolic);
    }
}
