/*
 * Loads disease history records in the background and shows them in the family medical history
 * list. onPreExecute starts the load view; load runs off the UI thread and records any exception;
 * showList clears the activity's loadTask, then either builds list items with buildItems and binds
 * them through a new SimpleAdapter, or shows the error in the load view.
 */
package com.welvidex.gophar.ui.health;

import android.os.AsyncTask;
import android.widget.SimpleAdapter;

import com.welvidex.model.DiseaseRecord;
import com.welvidex.zunyiyun.R;

import java.util.List;
import java.util.Map;

class LoadFamilyHistoryTask extends AsyncTask<Void, Void, List<DiseaseRecord>> {
    final FamilyMedicalHistoryActivity activity;
    Exception error;

    LoadFamilyHistoryTask(FamilyMedicalHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<DiseaseRecord> doInBackground(Void... voids) {
        return load();
    }

    protected List<DiseaseRecord> load() {
        List<DiseaseRecord> result = null;

        try {
            result = activity.getAppClient().getDiseaseHistory(99);
        } catch (Exception e) {
            error = e;
        }

        return result;
    }

    @Override
    protected void onPreExecute() {
        activity.loadView.startLoad();
    }

    @Override
    protected void onPostExecute(List<DiseaseRecord> result) {
        showList(result);
    }

    protected void showList(List<DiseaseRecord> result) {
        // Cleared before the outcome is handled so the retry button can start a new load after an
        // error.
        activity.loadTask = null;

        if (error == null) {
            activity.loadView.completeLoad();
            List<Map<String, Object>> data_list = activity.buildItems(result);

            activity.adapter = new SimpleAdapter(activity,
                    data_list,
                    R.layout.family_medical_history_list_item,
                    new String[]{"icon", "title", "disease"},
                    new int[]{R.id.icon, R.id.title, R.id.txtDiseases});
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.loadView.setError(error.getMessage());
        }
    }
}
