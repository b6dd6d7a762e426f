/*
 * Loads the user's private doctor orders off the main thread and, back on the UI thread, fills the
 * doctor pager with only the orders whose status is 1. An exception from the request is caught in
 * the background and reported later as a short toast.
 */
package com.welvidex.gophar.ui.health;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.PrivateDoctorOrderAbstract;

import java.util.ArrayList;
import java.util.List;

class HealthDoctorsLoadTask extends AsyncTask<Void, Void, List<PrivateDoctorOrderAbstract>> {
    final HealthMeasureActivity activity;
    /**
     * Set by doInBackground when the request throws; onPostExecute checks this field, not the
     * returned list, to pick its branch.
     */
    Exception error;

    HealthDoctorsLoadTask(HealthMeasureActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<PrivateDoctorOrderAbstract> doInBackground(Void... params) {
        List<PrivateDoctorOrderAbstract> list = null;
        try {
            list = activity.getAppClient().getPrivateDoctorOrders();
        } catch (Exception e) {
            error = e;
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<PrivateDoctorOrderAbstract> doctorList) {
        // Releases the activity's reference to this task before the result is handled.
        activity.refreshTask = null;
        if (error == null) {
            // Hidden first, so the arrow stays hidden unless the filter below leaves enough
            // doctors.
            activity.rightArrow.setVisibility(View.GONE);
            List<PrivateDoctorOrderAbstract> doctors = new ArrayList<>();
            for (int i = 0; i < doctorList.size(); i++) {
                if (doctorList.get(i).getStatus() == 1) {
                    doctors.add(doctorList.get(i));
                }
            }
            // Clear must come before setDoctors, which appends, so page i lines up with doctor i.
            activity.pagerAdapter.clear();
            activity.pagerAdapter.setDoctors(doctors);
            // The arrow shows only when there is another page to move to. For example, 2 matching
            // orders show it, while 1 or 0 leave it hidden.
            if (doctors.size() > 1) {
                activity.rightArrow.setVisibility(View.VISIBLE);
            }
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
