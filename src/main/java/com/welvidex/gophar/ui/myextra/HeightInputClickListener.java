/*
 * Click handler that trims the bound TextView's text and passes it to HeightActivity.submitHeight;
 * empty input arrives as an empty string.
 */
package com.welvidex.gophar.ui.myextra;

import android.view.View;
import android.widget.TextView;

class HeightInputClickListener implements View.OnClickListener {
    final HeightActivity activity;
    final TextView textView;

    HeightInputClickListener(HeightActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        String height = textView.getText().toString().trim();
        activity.submitHeight(height);
    }
}
