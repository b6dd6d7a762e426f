/*
 * Saves the chosen gender as field 1, "M" or "W", and closes the gender dialog.
 */
package com.welvidex.gophar.ui.health;

import android.widget.RadioGroup;

import com.welvidex.zunyiyun.R;

class UserArchivesGenderListener implements RadioGroup.OnCheckedChangeListener {
    final UserArchivesActivity activity;

    /**
     * 构造方法。
     */
    UserArchivesGenderListener(UserArchivesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 1：性别
        if (checkedId == R.id.radio_male) {
            activity.saveField(1, "M");
        } else if (checkedId == R.id.radio_female) {
            activity.saveField(1, "W");
        }
        // The dialog is dismissed even when the checked id matches neither button; in that case
        // nothing is saved.
        activity.genderDialog.dismiss();
    }
}
