/*
 * Keeps the activity's commit button enabled only while its agreement box is ticked.
 */
package com.welvidex.gophar.ui.mycenter;

import android.widget.CompoundButton;

class AgreementCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final RegistAndResetPwdActivity activity;

	AgreementCheckChangeListener(RegistAndResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// Reads the activity's acceptCheckBox, not the isChecked argument, so the result follows
		// that box whichever button fired.
		if (activity.acceptCheckBox.isChecked()) {
			activity.commitButton.setEnabled(true);
		} else {
			activity.commitButton.setEnabled(false);
		}
	}
}
