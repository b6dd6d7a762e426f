/*
 * Turns a date picked in the dialog into a zero-padded year-month-day string and writes it into
 * the edit screen's edit_age field.
 */
package com.welvidex.gophar.ui.mycenter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.welvidex.zunyiyun.R;

class BirthdaySetListener implements DatePickerDialog.OnDateSetListener{

    final InformationEditActivity activity;

    BirthdaySetListener(InformationEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int i, int j, int k) {
        // The picker's month is zero-based, so one is added; for example 1990, 2, 5 becomes
        // 1990-03-05.
        j = j + 1;
        String year = i + "";
        String month = j + "";
        String day = k + "";
        if (j < 10) {
            month = "0" + month;
        }
        if (k < 10) {
            day = "0" + day;
        }
        activity.setFieldText(R.id.edit_age, year + "-" + month + "-"
                + day);
    }
}
