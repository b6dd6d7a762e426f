/*
 * Runs when the weight dialog's button is pressed: copies the host activity's weight picker value,
 * as text, into the weight label and stores the same number in its weight field.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class FifthValueConfirmListener implements DialogInterface.OnClickListener {
    final AddPatientDataActivity.WeightClickListener host;

    FifthValueConfirmListener(AddPatientDataActivity.WeightClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.activity.weightText.setText(host.activity.weightPicker.getValue() + "");
        host.activity.weight = host.activity.weightPicker.getValue();
    }
}
