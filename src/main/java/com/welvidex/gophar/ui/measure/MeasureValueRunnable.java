/*
 * Shows one glucose reading on the result screen. It marks the measurement as taken, scales the
 * device value, rounds it through a format string resource, converts it to mmol/L when needed and
 * stores it in bloodSugar. Then it reveals the result and button areas.
 */
package com.welvidex.gophar.ui.measure;

import android.util.Log;

import com.welvidex.zunyiyun.R;

class MeasureValueRunnable implements Runnable {
    final GlsResultActivity activity;
    final float rawValue;
    final int unitType;

    MeasureValueRunnable(GlsResultActivity activity, float value, int unit) {
        this.activity = activity;
        rawValue = value;
        unitType = unit;
    }

    @Override
    public void run() {
        activity.setMeasureStatus(true);
        // The device value is scaled by 1000 and then formatted with the gls_vale string resource.
        // Parsing that text back gives the precision the resource defines. For example, 0.126
        // becomes 126.
        float val = (rawValue * 1000.0f);
        activity.bloodSugar = Double.parseDouble(activity.getString(R.string.gls_vale, val));
        // unit type 0: convert mg/dL to mmol/L
        if (unitType == 0) {
            // Continuing the example, 126 / 18 = 7.0.
            activity.bloodSugar = (activity.bloodSugar / 18.0);
        }
        activity.resultText.setText(String.valueOf(activity.bloodSugar));
        // 0 is View.VISIBLE, and the same holds for the two visibility calls below.
        activity.unitText.setVisibility(0);
        Log.e("bluetooth", "result:------onCurrentMeasureValue---" + activity.bloodSugar);
        activity.resultBox.setVisibility(0);
        activity.buttonBox.setVisibility(0);
    }
}
