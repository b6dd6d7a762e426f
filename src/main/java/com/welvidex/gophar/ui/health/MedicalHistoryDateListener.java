/*
 * Writes the date picked in the dialog into the activity's time field as year-month-day with
 * two-digit month and day.
 */
package com.welvidex.gophar.ui.health;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class MedicalHistoryDateListener implements DatePickerDialog.OnDateSetListener {
    final EditMedicalHistoryActivity activity;

    MedicalHistoryDateListener(EditMedicalHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        String Y = year + "";
        // DatePicker months start at 0, so one is added; e.g. month 2 and day 5 become 03 and 05.
        String M = (month + 1) + "";
        String D = day + "";
        if ((month + 1) < 10) {
            M = "0" + (month + 1);
        }
        if (day < 10) {
            D = "0" + day;
        }
        String date = Y + "-" + M + "-" + D;

        activity.timeText.setText(date);
    }
}
