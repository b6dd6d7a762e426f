/*
 * Maps the checked blood-type radio button to its option code, saves it as field 9 and closes the
 * dialog.
 */
package com.welvidex.gophar.ui.health;

import android.widget.RadioGroup;

import com.welvidex.zunyiyun.R;

class UserArchivesOptionListener implements RadioGroup.OnCheckedChangeListener {
    final UserArchivesActivity activity;

    /**
     * 构造方法。
     */
    UserArchivesOptionListener(UserArchivesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        String option = null;
        // radio_1 to radio_6 map to "1" to "6" and radio_99 to "99", text that
        // UserArchivesSaveTask later parses as an int; an id outside the switch leaves option
        // null, and saveField is still called with it.
        switch (checkedId) {
            case R.id.radio_1:
                option = "1";
                break;
            case R.id.radio_2:
                option = "2";
                break;
            case R.id.radio_3:
                option = "3";
                break;
            case R.id.radio_4:
                option = "4";
                break;
            case R.id.radio_5:
                option = "5";
                break;
            case R.id.radio_6:
                option = "6";
                break;
            case R.id.radio_99:
                option = "99";
                break;
        }
        // 9：血型
        activity.saveField(9, option);
        activity.bloodDialog.dismiss();
    }
}
