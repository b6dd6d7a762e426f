/*
 * Records the gender chosen in a radio group as the edit screen's current value: "M" for the male
 * button and "W" for any other checked id.
 */
package com.welvidex.gophar.ui.mycenter;

import android.widget.RadioGroup;

import com.welvidex.zunyiyun.R;

class GenderCheckListener implements RadioGroup.OnCheckedChangeListener{

    final InformationEditActivity activity;

    GenderCheckListener(InformationEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.radioMale) {
            activity.currentValue = "M";
        } else {
            activity.currentValue = "W";
        }
    }
}
