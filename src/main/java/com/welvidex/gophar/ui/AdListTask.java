/*
 * Fetches the ad list in the background. Back on the UI thread, it either starts downloading the
 * first ad's image or, when the list is empty, removes the cached ad so the next launch falls back
 * to the default splash image.
 */
package com.welvidex.gophar.ui;

import android.os.AsyncTask;
import android.util.Log;

import com.welvidex.model.Advertisement;

import java.util.List;

class AdListTask extends AsyncTask<Void, Void, List<Advertisement>> {
    final IndexActivity activity;
    Exception error;

    AdListTask(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<Advertisement> doInBackground(Void... voids) {
        List<Advertisement> ads = null;
        try {
            // The client is passed 5, but only element 0 of the result is used below.
            ads = activity.getAppClient().getAdvertisements(5);
        } catch (Exception e) {
            error = e;
        }
        return ads;
    }

    @Override
    protected void onPostExecute(List<Advertisement> ads) {
        activity.adListTask = null;
        if (error == null) {
            if (ads.size() > 0) {
                try {
                    if (activity.adImageTask == null)
                        activity.adImageTask = activity.startAdImageDownload(ads.get(0));
                } catch (Exception e) {
                }
            } else
                activity.clearAd();
        } else {
            // On failure the previously cached ad is left in place.
            Log.e("IndexGetAdsAsyncTask", String.valueOf(error.getMessage()), error);
        }
    }
}
