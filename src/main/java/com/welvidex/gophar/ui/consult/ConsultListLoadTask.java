/*
 * Loads one page of 15 doctors into SimpleConsultActivity's adapter. Modes 0 (initial) and 2 (pull
 * refresh) restart at page 0; mode 1 loads the next page. Which API is called depends on whether
 * the filter index is above 0 and whether the activity has a bundle, which adds activity.key. A
 * short first page immediately triggers a follow-up mode 1 load.
 */
package com.welvidex.gophar.ui.consult;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.DoctorSummary;

import java.util.List;

class ConsultListLoadTask extends AsyncTask<Void, Void, List<DoctorSummary>> {
    final SimpleConsultActivity activity;
    final int loadMode;
    Exception error;

    ConsultListLoadTask(SimpleConsultActivity activity, int loadMode) {
        this.activity = activity;
        this.loadMode = loadMode;
    }

    protected List<DoctorSummary> doInBackground(Void[] params) {
        // This stays null on failure, and showResults reads it only when error is null.
        List doctors = null;
        try {
            if (activity.getFilterIndex() > 0) {
                if (activity.bundle == null) {
                    doctors = activity.getAppClient().searchPharmacies(activity.getFilterIndex(), activity.keyId, 15, activity.visibleCount);
                }
                else
                {
                    doctors = activity.getAppClient().searchPharmaciesByPlat(activity.getFilterIndex(), activity.keyId, 15, activity.visibleCount, activity.key);
                }
            }
            else {
                if (activity.bundle == null) {
                    doctors = activity.getAppClient().searchDoctorsByKey(0, 15, activity.visibleCount, activity.keyId, activity.appClient.getLongitude(), activity.appClient.getLatitude());
                }
                else {
                    doctors = activity.getAppClient().searchDoctorsByKeyPlat(0, 15, activity.visibleCount, activity.key, activity.keyId, activity.appClient.getLongitude(), activity.appClient.getLatitude());
                }
            }
        } catch (Exception e) {
            this.error = e;
        }
        return doctors;
    }

    protected void onPostExecute(List<DoctorSummary> result) {
        showResults(result);
    }

    protected void onPreExecute() {
        activity.noDataLayout.setVisibility(View.GONE);
        // visibleCount is the page number sent to the server. A load-more raises it before the
        // request and showResults rolls it back on failure, so a retry asks for the same page. The
        // other modes reset it to 0 and re-enable load-more.
        if (loadMode == 1) {
            activity.visibleCount += 1;
        } else {
            activity.visibleCount = 0;
            activity.refreshLayout.setNoMoreData(false);
        }
    }

    protected void showResults(List<DoctorSummary> result) {
        // Nulling listTask marks that no list load is in flight.
        activity.listTask = null;
        if (activity.loadView.isActive()) {
            activity.loadView.completeLoad();
        }
        if (error != null) {
            activity.showCrouton(error.getMessage(), 1000);
            if (loadMode == 1) {
                activity.visibleCount -= 1;
                activity.refreshLayout.setLoading(false);
            } else {
                activity.refreshLayout.setRefreshing(false);
            }
        } else {
            if ((loadMode == 2) || (loadMode == 0)) {
                // Modes 0 and 2 replace the list: the adapter is cleared silently and redraws when
                // addDoctors notifies.
                activity.adapter.clearDoctors();
                activity.isRefreshing = false;
                // A short fresh page, say 9 of 15 rows, is added and a mode 1 load starts at once
                // into listTask. The return skips the no-data and end-of-data handling below and
                // leaves it to that load.
                if (result.size() < 15) {
                    if (loadMode == 2) {
                        activity.refreshLayout.setRefreshing(false);
                    }
                    activity.adapter.addDoctors(result);
                    activity.listTask = activity.loadDoctorList(1);
                    return;
                }
            }

            activity.adapter.addDoctors(result);
            // The no-data layout shows only when the adapter is still empty after this page is
            // added.
            if (activity.adapter.getCount() == 0)
                activity.noDataLayout.setVisibility(View.VISIBLE);
            else {
                activity.noDataLayout.setVisibility(View.GONE);
            }
            if (loadMode == 1) {
                activity.refreshLayout.setLoading(false);
            } else if (loadMode == 2) {
                activity.refreshLayout.setRefreshing(false);
            }
            // Fewer than 15 rows means the last page: isRefreshing is set and load-more is turned
            // off.
            if (result.size() < 15) {
                activity.isRefreshing = true;
                activity.refreshLayout.setNoMoreData(true);
            }
        }
    }
}
