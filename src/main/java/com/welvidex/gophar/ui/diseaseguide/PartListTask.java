/*
 * Loads the parts for a part type in the background and fills the activity's part list. On the
 * activity's first load the full-screen load view handles progress and errors; later loads use the
 * progress dialog and a toast. On success the list is cached, the first part is selected and
 * scrolled to, its diseases start loading, and firstLoad is cleared.
 */
package com.welvidex.gophar.ui.diseaseguide;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.Banner;

import java.util.List;

class PartListTask extends AsyncTask<Void, Void, List<Banner>> {
    final DiseaseGuideActivity activity;
    final int partType;
    Exception error;

    PartListTask(DiseaseGuideActivity activity, int partType) {
        this.activity = activity;
        this.partType = partType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!activity.firstLoad) {
            activity.showProgress(true);
        }
    }

    @Override
    protected List<Banner> doInBackground(Void... params) {
        List<Banner> parts = null;
        try {
            parts = activity.getAppClient().getPartList(partType);
        } catch (Exception ex) {
            error = ex;
        }
        return parts;
    }

    @Override
    protected void onPostExecute(List<Banner> parts) {
        super.onPostExecute(parts);
        // Cleared before the result is handled, whether the call failed or not.
        activity.diseaseNameTask = null;
        if (!activity.firstLoad) {
            activity.progress.dismiss();
        }
        if (error == null) {
            if (activity.firstLoad) {
                activity.loadView.setVisibility(View.GONE);
            }
            activity.partAdapter.setParts(parts);
            // Example: partType 2 is cached under key 2, while 0, 1 or 3 are all cached under key
            // 1.
            if (partType == 2) {
                activity.genderDiseaseCache.put(2, parts);
            } else {
                activity.genderDiseaseCache.put(1, parts);
            }
            // An empty part list selects nothing and loads no diseases.
            if (parts.size() > 0) {
                long partId = parts.get(0).getId();
                activity.loadDiseases(partId);
                activity.partAdapter.setSelected(0);
                activity.partListView.smoothScrollToPosition(0);
            }
            // Only reached on success, so after a failure firstLoad stays true and the next try
            // still reports through the load view.
            activity.firstLoad = false;
        } else {
            if (activity.firstLoad) {
                activity.loadView.setError(error.getMessage());
            } else {
                activity.toastShortInfo(error.getMessage());
            }
        }
    }
}
