/*
 * Joins the integer and decimal blood-sugar inputs into one value, both for the label and for the
 * measurement that is submitted.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class AddPatientDataInputListener implements DialogInterface.OnClickListener {
    final AddPatientDataActivity activity;

    /**
     * 构造方法。
     */
    AddPatientDataInputListener(AddPatientDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.bloodText.setText(activity.bloodSugarIntEdit.getText().toString() + "."
                + activity.bloodSugarDecimalEdit.getText().toString());
        // Built from the same text as the label, so inputs "6" and "5" show "6.5" and store 6.5.
        activity.bloodSugar = Double.parseDouble(activity.bloodSugarIntEdit.getText().toString() + "." + activity.bloodSugarDecimalEdit.getText().toString());
    }
}
