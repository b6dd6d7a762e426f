/*
 * Runs when the pulse dialog's button is pressed: copies the host activity's pulse picker value,
 * as text, into the pulse label and stores the same number as pulseRate.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class FourthValueConfirmListener implements DialogInterface.OnClickListener {
    final AddPatientDataActivity.PulseClickListener host;

    FourthValueConfirmListener(AddPatientDataActivity.PulseClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.activity.pulseText.setText(host.activity.pulsePicker.getValue() + "");
        host.activity.pulseRate = host.activity.pulsePicker.getValue();
    }
}
