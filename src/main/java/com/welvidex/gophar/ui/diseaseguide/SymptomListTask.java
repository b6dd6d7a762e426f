/*
 * Loads the symptoms for one part and the activity's current gender code, with the progress dialog
 * shown while the request runs. On success it caches the list under a key of part id and gender
 * code, shows or hides the empty view and fills the disease adapter; on failure it toasts the
 * error message.
 */
package com.welvidex.gophar.ui.diseaseguide;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.DictItem;

import java.util.List;

class SymptomListTask extends AsyncTask<Void, Void, List<DictItem>> {
    final DiseaseGuideActivity activity;
    final long partId;
    Exception error;

    SymptomListTask(DiseaseGuideActivity activity, long partId) {
        this.activity = activity;
        this.partId = partId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgress(true);
    }

    @Override
    protected List<DictItem> doInBackground(Void... params) {
        List<DictItem> symptoms = null;
        try {
            symptoms = activity.getAppClient().getSymptomList(partId, activity.getGenderCode());
        } catch (Exception ex) {
            error = ex;
        }
        return symptoms;
    }

    @Override
    protected void onPostExecute(List<DictItem> symptoms) {
        super.onPostExecute(symptoms);
        activity.diseaseTask = null;
        activity.progress.dismiss();
        if (error == null) {
            // Cache key example: part 12 with gender code G gives "12|G", so each gender has its
            // own entry per part.
            activity.partDiseaseCache.put(partId + "|" + activity.getGenderCode(), symptoms);
            // An empty result shows the empty view and clears the list; any results hide it.
            if (symptoms.size() == 0) {
                activity.emptyView.setVisibility(View.VISIBLE);
            } else {
                activity.emptyView.setVisibility(View.GONE);
            }
            activity.diseaseAdapter.setSymptoms(symptoms);
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
