/*
 * Binds a prescription in the background while a progress dialog, shown in onPreExecute, is up. On
 * success it shows a toast, opens ElectronicPrescriptionActivity with the prescription id in the
 * extra electronic_prescription, and finishes the bind screen. On failure it shows the error
 * message and stays on the screen.
 */
package com.welvidex.gophar.ui.health;

import android.content.Intent;
import android.os.AsyncTask;

class BindPrescriptionTask extends AsyncTask<Void, Void, Void> {
    final  long prescriptionId;
    /**
     * Second id passed to bindPrescription; BindPrescriptionSubmitListener fills it from the
     * activity's storeId.
     */
    final  long otherId;
    final BindPrescriptionActivity activity;
    Exception error;

    BindPrescriptionTask(BindPrescriptionActivity activity,long prescriptionId,long otherId)
    {
        this.activity=activity;
        this.prescriptionId=prescriptionId;
        this.otherId=otherId;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            activity.getAppClient().bindPrescription(prescriptionId,otherId);
        }catch (Exception e){
           // The exception is only stored here, because toasts and dialogs can be touched only
           // after the task returns to the UI thread.
           error=e;
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        activity.showBondProgress();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onPrescriptionBound(aVoid);
    }

    protected void onPrescriptionBound(Void result) {
        // The field is cleared and the dialog dismissed on both outcomes, so the user can submit
        // again after an error.
        activity.bondTask=null;
        activity.progressDialog.dismiss();
        if (error == null) {
            activity.toastShortInfo("绑定成功，请到健康轨迹查看");
            activity.startActivity(new Intent(activity, ElectronicPrescriptionActivity.class)
                    .putExtra("electronic_prescription", prescriptionId));
            activity.finish();
        } else {
            activity.toastShortInfo(error.getMessage());

        }

    }
}
