/*
 * Click handler that trims the bound TextView's text and passes it to WeightActivity.submitWeight;
 * empty input arrives as an empty string.
 */
package com.welvidex.gophar.ui.myextra;

import android.view.View;
import android.widget.TextView;

class WeightInputClickListener implements View.OnClickListener {
    final WeightActivity activity;
    final TextView textView;

    WeightInputClickListener(WeightActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        String height = textView.getText().toString().trim();
        activity.submitWeight(height);
    }
}
