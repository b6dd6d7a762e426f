/*
 * Writes the date picked in the dialog into the visit-time label and into the activity's time
 * field, formatted as yyyy-MM-dd.
 */
package com.welvidex.gophar.ui.health;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class AddHealthDocDateSetListener implements DatePickerDialog.OnDateSetListener {
    final AddHealthDocActivity activity;

    /**
     * 构造方法。
     */
    AddHealthDocDateSetListener(AddHealthDocActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(final DatePicker view, final int year, final int month, final int day) {
        String strYear = String.valueOf(year);
        // DatePicker months are zero-based, so one is added; month index 2 and day 7 become "03"
        // and "07".
        String strMonth = String.valueOf(month + 1);
        String strDay = String.valueOf(day);
        if (month + 1 < 10) {
            strMonth = "0" + strMonth;
        }
        if (day < 10) {
            strDay = "0" + strDay;
        }
        activity.timeText.setText(new StringBuilder().append(strYear).append("-").append(strMonth)
                .append("-").append(strDay));
        // time is read back from the label so it holds exactly the shown text, which the submit
        // and update tasks send.
        activity.time = activity.timeText.getText().toString();
    }
}
