/*
 * Fetches the advertisements of the given type off the UI thread and loads the first entry's page
 * in the activity's web view. An empty list or a failed request hides the progress bar and shows a
 * message instead.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.Advertisement;

import java.util.List;

class LoadPromotionTask extends AsyncTask<Void, Void, List<Advertisement>> {
    final UsersPromotionActivity activity;
    Exception error;
    final int type;

    LoadPromotionTask(UsersPromotionActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    protected List<Advertisement> doInBackground(Void... voids) {
        return fetchPromotions();
    }

    @Override
    protected void onPostExecute(List<Advertisement> advertisements) {
        showPromotions(advertisements);
    }

    /**
     * Exceptions are kept in error rather than thrown, and null is returned in that case.
     */
    protected List<Advertisement> fetchPromotions() {
        List<Advertisement> advertisements = null;
        try {
            advertisements = activity.getAppClient().getAdvertisements(type);
        } catch (Exception e) {
            error = e;
        }
        return advertisements;
    }

    protected void showPromotions(List<Advertisement> advertisements) {
        // Cleared first, whatever the outcome, so the activity can start a new load.
        activity.promotionTask = null;
        if (null == error) {
            if(advertisements.size()>0){
                // Only the first advertisement is used; with three entries, only the first one's
                // ad path is loaded.
                Advertisement advert = advertisements.get(0);
                String url = advert.getAdPath();
                activity.webView.loadUrl(url);
            }else{
                activity.toastShortInfo("暂无推广活动");
                activity.progressBar.setVisibility(View.GONE);
            }
        } else {
            // Failures go to a crouton rather than a toast, and the spinner is hidden because no
            // page will load.
            activity.showCrouton(error.getMessage(), 1000);
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
