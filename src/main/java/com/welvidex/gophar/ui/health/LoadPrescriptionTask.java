/*
 * Loads a prescription's consultation details by id in the background and fills the prescription
 * screen. On success it stores the result in the activity's prescription field, then fills the
 * prescription, patient and drug sections from it; on failure the load view shows the error
 * message.
 */
package com.welvidex.gophar.ui.health;

import android.os.AsyncTask;

import com.welvidex.model.Consultation;

class LoadPrescriptionTask extends AsyncTask<Void, Void, Consultation> {
    final ElectronicPrescriptionActivity activity;
    final long id;
    Exception error;

    LoadPrescriptionTask(ElectronicPrescriptionActivity activity, long id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    protected Consultation doInBackground(Void... voids) {
        return load();
    }

    protected Consultation load() {
        Consultation consultation = null;

        try {
            consultation = activity.getAppClient().getPrescriptionDetail(id);
        } catch (Exception e) {
            error = e;
        }

        return consultation;
    }

    @Override
    protected void onPreExecute() {
        activity.loadView.startLoad();
    }

    @Override
    protected void onPostExecute(Consultation result) {
        showPrescription(result);
    }

    protected void showPrescription(Consultation result) {
        // Cleared first so PrescriptionRetryListener can start a new load after a failure.
        activity.loadTask = null;

        if (error == null) {
            activity.loadView.completeLoad();
            // Stored before the fill calls so they and later code read the same object.
            activity.prescription = result;
            activity.fillPrescription(activity.prescription);
            activity.fillPatient(activity.prescription);
            activity.showDrugs(activity.prescription);
        } else {
            activity.loadView.setError(error.getMessage());
        }
    }
}
