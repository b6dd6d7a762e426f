/*
 * Holo-light date picker dialog that hides the day spinner so only year and month show. The day
 * field is found through the platform's internal "day" view ID. When that lookup finds no view,
 * the day stays visible. The listener still receives a day value either way.
 */
package com.welvidex.gophar.ui.common;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * 只选年和月的日期对话框（隐藏日）
 */
public class DatePickerDialog2 extends DatePickerDialog {

    public DatePickerDialog2(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, AlertDialog.THEME_HOLO_LIGHT, listener, year, monthOfYear, dayOfMonth);
        setTitle("选择年月");
        View day = getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
        if (day != null) {
            day.setVisibility(View.GONE);
        }
    }
}
