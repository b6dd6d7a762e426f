/*
 * Formats the picked birth date as yyyy-MM-dd, keeps it in pendingText and saves it as field 2.
 */
package com.welvidex.gophar.ui.health;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class UserArchivesDateSetListener implements DatePickerDialog.OnDateSetListener {
    final UserArchivesActivity activity;

    /**
     * 构造方法。
     */
    UserArchivesDateSetListener(UserArchivesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(final DatePicker view, final int year, final int month, final int day) {
        String strYear = String.valueOf(year);
        // DatePicker months are zero-based; month index 0 and day 5 give "01" and "05".
        String strMonth = String.valueOf(month + 1);
        String strDay = String.valueOf(day);
        if (month + 1 < 10) {
            strMonth = "0" + strMonth;
        }
        if (day < 10) {
            strDay = "0" + strDay;
        }
        // pendingText keeps the formatted value on the activity as well as passing it to
        // saveField.
        activity.pendingText = new StringBuilder()
                .append(strYear).append("-")
                .append(strMonth).append("-")
                .append(strDay).toString();
        // 2：出生日期
        activity.saveField(2, activity.pendingText);
    }
}
