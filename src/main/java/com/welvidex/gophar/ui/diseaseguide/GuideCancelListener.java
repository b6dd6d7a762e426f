/*
 * Runs when the disease guide's progress dialog is cancelled: cancels whichever of diseaseNameTask
 * and diseaseTask is still held and nulls it, so neither field points at a cancelled task
 * afterwards.
 */
package com.welvidex.gophar.ui.diseaseguide;

import android.content.DialogInterface;

class GuideCancelListener implements DialogInterface.OnCancelListener {
    final DiseaseGuideActivity activity;

    GuideCancelListener(DiseaseGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.diseaseNameTask != null) {
            activity.diseaseNameTask.cancel(true);
            activity.diseaseNameTask = null;
        }
        if (activity.diseaseTask != null) {
            activity.diseaseTask.cancel(true);
            activity.diseaseTask = null;
        }
    }
}
