/*
 * Runs when the diastolic dialog's button is pressed: copies the host activity's diastolic picker
 * value, as text, into the low-pressure label and stores the same number as diastolic.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class SecondValueConfirmListener implements DialogInterface.OnClickListener {
    final AddPatientDataActivity.DiastolicClickListener host;

    SecondValueConfirmListener(AddPatientDataActivity.DiastolicClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.activity.lowPressureText.setText(host.activity.diastolicPicker.getValue() + "");
        host.activity.diastolic = host.activity.diastolicPicker.getValue();
    }
}
