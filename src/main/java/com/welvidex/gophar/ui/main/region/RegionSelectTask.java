/*
 * Saves a new province and city for the user. onPreExecute shows the activity's progress dialog,
 * the background step calls updateRegion and keeps any exception, and onPostExecute clears
 * cityTask and dismisses the dialog. On success the application's user info is updated and the
 * activity closes, and on failure the error message is toasted.
 */
package com.welvidex.gophar.ui.main.region;

import android.os.AsyncTask;

/**
 * 修改地理区域的异步线程类
 */
class RegionSelectTask extends AsyncTask<Void, Void, Void> {
    final CityListActivity activity;
    final String province;
    final String city;
    Exception error;

    RegionSelectTask(CityListActivity activity, String province, String city) {
        this.activity = activity;

        this.province = province;
        this.city = city;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgressDialog();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            activity.getAppClient().updateRegion(province, city);
        } catch (Exception exp) {
            error = exp;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.cityTask = null;
        activity.progressDialog.dismiss();
        if (error == null) {
            activity.getMyApplication().updateUserInfo(province, city);
            activity.finish();
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
