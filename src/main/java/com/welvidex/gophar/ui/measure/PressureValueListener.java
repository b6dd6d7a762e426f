/*
 * Writes a picked value into whichever of the fragment's three fields selectedLabel names,
 * updating both the TextView and the int.
 */
package com.welvidex.gophar.ui.measure;

class PressureValueListener implements StringValueListener {
	final BloodPressureFragment fragment;
	
	PressureValueListener(BloodPressureFragment fragment) {
		this.fragment = fragment;
	}
	public void onValueSelected(String value) {
		if(fragment.selectedLabel.equals(BloodPressureFragment.highPressureLabel)){
			fragment.highPressureView.setText(value);
			// parseInt throws NumberFormatException on text that is not a number and drops leading
			// zeros: "080" is shown as typed but stored as 80.
			fragment.systolic = Integer.parseInt(value);
		}else if(fragment.selectedLabel.equals(BloodPressureFragment.lowPressureLabel)){
			fragment.lowPressureView.setText(value);
			fragment.diastolic = Integer.parseInt(value);
		}else if(fragment.selectedLabel.equals(BloodPressureFragment.pulseRateLabel)){
			fragment.pulseRateView.setText(value);
			fragment.pulseRate = Integer.parseInt(value);
		}
	}
	
}
