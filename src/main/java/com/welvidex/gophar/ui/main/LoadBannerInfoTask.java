/*
 * Fetches hospital information on a background thread and applies it to the home fragment on the
 * UI thread. Any exception from the client is stored in a field and null is returned. The UI step
 * therefore picks between applying the result and logging by that field, not by the result.
 */
package com.welvidex.gophar.ui.main;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.welvidex.model.HospitalInfo2;

class LoadBannerInfoTask extends AsyncTask<Void, Void, HospitalInfo2> {
    final HomeFragment fragment;
    Exception exception;

    LoadBannerInfoTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected HospitalInfo2 doInBackground(Void... params) {
        return loadBannerInfo(params);
    }

    @Override
    protected void onPostExecute(HospitalInfo2 hospitalInfo) {
        onBannerInfoLoaded(hospitalInfo);
    }

    protected HospitalInfo2 loadBannerInfo(Void... params) {
        try {
            return fragment.getGopharClient().getIndexPrivateDoctor();

        } catch (Exception e) {
            exception = e;
            return null;
        }
    }

    /**
     * Clearing bannerTask first frees the fragment's task slot, also on failure, so another load
     * can be started.
     */
    protected void onBannerInfoLoaded(HospitalInfo2 hospitalInfo) {
        fragment.bannerTask = null;

        if (exception == null) {
            // A non-empty alias hides the empty layout and shows the alias. Otherwise the empty
            // layout is shown and the alias is hidden.
            if (!TextUtils.isEmpty(hospitalInfo.getHospitalAlias())) {
                fragment.emptyLayout.setVisibility(View.GONE);
                fragment.hospitalAliasText.setVisibility(View.VISIBLE);
                fragment.hospitalAliasText.setText(hospitalInfo.getHospitalAlias());
            } else {
                fragment.emptyLayout.setVisibility(View.VISIBLE);
                fragment.hospitalAliasText.setVisibility(View.GONE);
            }

            // Stored on the fragment before applyHospitalInfo, so the field is already set when
            // that method runs.
            fragment.hospitalInfo = hospitalInfo;
            fragment.applyHospitalInfo(hospitalInfo);

        } else {
            Log.e("HomeFragment", String.valueOf(exception.getMessage()));
        }
    }
}
