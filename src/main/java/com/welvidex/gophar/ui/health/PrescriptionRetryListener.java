/*
 * Load view retry button handler that reloads the prescription for the activity's prescriptionId,
 * unless a load task is still set.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.widget.LoadView;

class PrescriptionRetryListener implements LoadView.OnBtnClickListener {
    final ElectronicPrescriptionActivity activity;

    PrescriptionRetryListener(ElectronicPrescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick() {
        if (activity.loadTask == null) {
            activity.loadTask = activity.loadPrescription(activity.prescriptionId);
        }
    }
}
