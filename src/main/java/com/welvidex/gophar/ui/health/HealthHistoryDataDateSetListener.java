/*
 * Date picker callback that moves the shared calendar to the chosen year and month, shows it as
 * yyyy-MM, and reloads history for that month.
 */
package com.welvidex.gophar.ui.health;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class HealthHistoryDataDateSetListener implements DatePickerDialog.OnDateSetListener{
    final HealthHistoryDataActivity activity;
    final Calendar calendar;

    HealthHistoryDataDateSetListener(HealthHistoryDataActivity activity, Calendar calendar) {
        this.activity = activity;
        this.calendar = calendar;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Only year and month are set; the picked day is ignored because the displayed text holds
        // no day.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        activity.dateText.setText(HealthHistoryDataActivity.formatDate(calendar, "yyyy-MM"));
        activity.loadData(activity.dateText.getText().toString());
    }
}
