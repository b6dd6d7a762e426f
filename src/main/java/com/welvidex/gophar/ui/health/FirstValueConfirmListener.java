/*
 * Runs when the systolic dialog's button is pressed: copies the host activity's top picker value,
 * as text, into the high-pressure label and stores the same number as systolic.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class FirstValueConfirmListener implements DialogInterface.OnClickListener {
    final AddPatientDataActivity.SystolicClickListener host;

    FirstValueConfirmListener(AddPatientDataActivity.SystolicClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.activity.highPressureText.setText(host.activity.topPicker.getValue() + "");
        host.activity.systolic = host.activity.topPicker.getValue();
    }
}
