/*
 * Date picker dialog whose picker's upper limit is set to the current moment, so a future date
 * can't be chosen.
 */
package com.welvidex.gophar.ui.common;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 选择生日：不能晚于今天
 */
public class BirthdayDialog extends DatePickerDialog {

    public BirthdayDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
        setTitle("选择日期");
        getDatePicker().setMaxDate(System.currentTimeMillis());
    }
}
