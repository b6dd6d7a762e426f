/*
 * Saves marital status as field 10, "2" for married and "1" for unmarried, and closes the dialog.
 */
package com.welvidex.gophar.ui.health;

import android.widget.RadioGroup;

import com.welvidex.zunyiyun.R;

class UserArchivesMaritalListener implements RadioGroup.OnCheckedChangeListener {
    final UserArchivesActivity activity;

    /**
     * 构造方法。
     */
    UserArchivesMaritalListener(UserArchivesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 10：婚姻状况
        if (checkedId == R.id.radio_married) {
            activity.saveField(10, "2");
        } else if (checkedId == R.id.radio_unmarried) {
            activity.saveField(10, "1");
        }
        // Any other checked id saves nothing but still closes the dialog.
        activity.marriedDialog.dismiss();
    }
}
