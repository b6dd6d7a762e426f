/*
 * Follows or unfollows a doctor in the background, then brings DoctorDetailActivity2's follow
 * button, counters and activity result in line with the outcome. doInBackground sends the request
 * and stores any exception instead of throwing it. onPostExecute then runs on the UI thread and
 * uses that stored exception to choose between the success path and the error toast.
 */
package com.welvidex.gophar.ui.consult;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.welvidex.zunyiyun.R;

class FollowDoctorTask extends AsyncTask<Void, Void, Void> {
    final DoctorDetailActivity2 activity;
    final int action;
    final String doctorId;
    Exception error;

    FollowDoctorTask(DoctorDetailActivity2 activity,
                     int action,
                     String doctorId) {
        this.activity = activity;
        this.action = action;
        this.doctorId = doctorId;
    }

    @Override
    protected Void doInBackground(Void... args) {
        try {
            activity.getAppClient().focusDoctor(action, doctorId);
        } catch (Exception e) {
            // The exception is kept for onPostExecute because views and toasts must be touched on
            // the UI thread, not on this background thread.
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Cleared on success and failure alike, so focusTask stays set only while a request is
        // pending or after a cancel, which skips this method.
        activity.focusTask = null;
        if (error == null) {
            // Action 1 is treated as follow and any other value as unfollow. Each branch sets the
            // icon, the label, favorite 1 or 2, the isFocus result extra and the count, e.g. 10
            // becomes 11 after a follow or 9 after an unfollow.
            if (action == 1) {
                activity.focusButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources()
                                                                                 .getDrawable(R.drawable.icon_322), null, null, null);
                activity.focusButton.setText("已关注");
                activity.doctor.setFavorite(1);
                activity.doctor.setFocusNum(activity.doctor.getFocusNum() + 1);
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("isFocus", 1));
            } else {
                activity.focusButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources()
                                                                                 .getDrawable(R.drawable.icon_321), null, null, null);
                activity.focusButton.setText("关注我");
                activity.doctor.setFavorite(2);
                activity.doctor.setFocusNum(activity.doctor.getFocusNum() - 1);
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("isFocus", 2));
            }
            // Both counters show the same updated number. Concatenating with "" turns the int into
            // text, e.g. 11 into "11", because setText with a plain int would be read as a
            // resource id.
            activity.headerFocusCount.setText("" + activity.doctor.getFocusNum());
            activity.focusCount.setText("" + activity.doctor.getFocusNum());
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
