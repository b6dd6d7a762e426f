/*
 * Takes the number chosen in the dialog, shows it as text in the fragment and stores it parsed as
 * a double.
 */
package com.welvidex.gophar.ui.measure;

class BloodSugarValueListener implements StringValueListener {
    final BloodSugarFragment fragment;

    BloodSugarValueListener(BloodSugarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueSelected(String value) {
        fragment.resultText.setText(value);
        fragment.bloodSugarValue = Double.parseDouble(value);
    }
}
