/*
 * Loads one page of doctor summaries for ConsultDoctorActivity off the UI thread and merges it
 * into the activity's adapter and refresh layout. onPreExecute moves the shared page counter
 * loadMode. loadConsultList picks the client call from the selected department and callbackBundle.
 * showConsultList then applies either the list or the captured exception on the UI thread. A page
 * shorter than 15 marks the end of data; after a first load or a refresh, a short page also chains
 * into a load-more task through startListLoad(1).
 */
package com.welvidex.gophar.ui.consult;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.DoctorSummary;

import java.util.List;

class ConsultListTask extends AsyncTask<Void, Void, List<DoctorSummary>> {
    final ConsultDoctorActivity activity;
    // 0: first load, 1: load more, 2: pull-down refresh
    final int mode;

    /**
     * Set when the client call throws; showConsultList checks it before touching the list, which
     * stays null in that case.
     */
    Exception error;

    ConsultListTask(ConsultDoctorActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected void onPreExecute() {
        activity.noDataLayout.setVisibility(View.GONE);
        if (mode == 0
                || mode == 2)
            activity.refreshLayout.setNoMoreData(false);

        // Load-more advances the page counter before the request is made; the other modes restart
        // at page 0. Example: after a first load loadMode is 0, so the next load-more requests
        // page 1.
        if (mode == 1)
            activity.loadMode++;
        else
            activity.loadMode = 0;
    }

    @Override
    protected List<DoctorSummary> doInBackground(Void... params) {
        return loadConsultList(params);
    }

    @Override
    protected void onPostExecute(List<DoctorSummary> result) {
        showConsultList(result);
    }


    protected List<DoctorSummary> loadConsultList(Void... params) {
        List<DoctorSummary> ls = null;
        try {
            // A department id of 0 means no department is chosen: 1 is passed in its place, and a
            // non-null callbackBundle switches to the filtered list using filterKey.
            if (activity.selectedDepartment.getId() != 0)
                ls = activity.getAppClient().getDoctorList(
                        activity.selectedDepartment.getId(), 15, activity.loadMode, activity.keyId,
                        activity.session.getAccount(), activity.session.getToken()
                );
            else {
                if (activity.callbackBundle != null)
                    ls = activity.getAppClient().getFilteredDoctorList(1,
                            15,
                            activity.loadMode,
                            activity.filterKey, activity.keyId,
                            activity.session.getAccount(),
                            activity.session.getToken());
                else
                    ls = activity.getAppClient().getDoctorList(
                            1,
                            15, activity.loadMode, activity.keyId,
                            activity.session.getAccount(), activity.session.getToken()
                    );
            }

        } catch (Exception e) {
            error = e;
        }
        return ls;
    }

    protected void showConsultList(List<DoctorSummary> list) {
        // Cleared first so the activity can start another list task.
        activity.listTask = null;
        if (activity.loadView.isActive())
            activity.loadView.completeLoad();
        if (error != null) {
            activity.showCrouton(error.getMessage(), 1000);
            if (mode == 1) {
                // Undoes the increment from onPreExecute so the failed page is requested again
                // next time.
                activity.loadMode--;
                activity.refreshLayout.setLoading(false);
            }
            else
                activity.refreshLayout.setRefreshing(false);
        } else {
            if (activity.filterWindow.isShowing())
                activity.filterWindow.dismiss();
            // A first load or refresh replaces the adapter contents. If that page is short, its
            // items are added and a load-more task starts at once, returning before the empty-view
            // and no-more-data handling below.
            if (mode == 2 || mode == 0) {
                activity.doctorAdapter.clearDoctors();
                activity.loading = false;
                if (list.size() < 15) {
                    if (mode == 2)
                        activity.refreshLayout.setRefreshing(false);
                    activity.doctorAdapter.addDoctors(list);
                    activity.listTask = activity.startListLoad(1);
                    return;
                }
            }
            activity.doctorAdapter.addDoctors(list);
            if (activity.doctorAdapter.getCount() == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                activity.noDataLayout.setVisibility(View.GONE);
            }
            if (mode == 1)
                activity.refreshLayout.setLoading(false);
            else if (mode == 2)
                activity.refreshLayout.setRefreshing(false);
            // Fewer than 15 items means no further pages, so loading is flagged and the footer
            // stops offering more.
            if (list.size() < 15) {
                activity.loading = true;
                activity.refreshLayout.setNoMoreData(true);
            }
        }
    }


}
