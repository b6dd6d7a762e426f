/*
 * Runs when the height dialog's button is pressed: copies the host activity's height picker value,
 * as text, into the height label and stores the same number in its height field.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class ThirdValueConfirmListener implements DialogInterface.OnClickListener {
    final AddPatientDataActivity.HeightClickListener host;

    ThirdValueConfirmListener(AddPatientDataActivity.HeightClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.activity.heightText.setText(host.activity.heightPicker.getValue() + "");
        host.activity.height = host.activity.heightPicker.getValue();
    }
}
