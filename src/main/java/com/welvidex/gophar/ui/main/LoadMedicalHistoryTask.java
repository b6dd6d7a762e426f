/*
 * Fetches the user's disease history in the background and shows it in the fragment header as one
 * comma-joined line. historyTask is cleared on completion so refreshByLoginState can start another
 * fetch, and a failure is shown as a toast instead.
 */
package com.welvidex.gophar.ui.main;

import android.os.AsyncTask;

import com.welvidex.model.DiseaseRecord;

import java.util.List;

class LoadMedicalHistoryTask extends AsyncTask<Void, Void, List<DiseaseRecord>> {
    final HealthFragment host;
    Exception error;

    LoadMedicalHistoryTask(HealthFragment host) {
        this.host = host;
    }

    protected List<DiseaseRecord> doInBackground(Void... args) {
        List<DiseaseRecord> records = null;
        try {
            records = host.getAppClient().getDiseaseHistory(0);
        } catch (Exception e) {
            error = e;
        }
        return records;
    }

    protected void onPostExecute(List<DiseaseRecord> records) {
        host.historyTask = null;
        if (error == null) {
            String name = "";
            for (DiseaseRecord r : records) {
                // Every name gets a trailing comma, so two records give "A,B," and
                // formatMedicalHistory2 strips the final comma; an empty list leaves the string
                // empty, which shows the add-history prompt.
                name += r.getDiseaseName() + ",";
            }
            host.medicalHistoryText.setText(host.formatMedicalHistory2(name));
        } else {
            host.showError(error.getMessage());
        }
    }
}
