/*
 * Fetches the hot promotion in the background, then passes it to the home fragment's showOnsail,
 * or calls clearOnsail if the fetch threw. loadOnsailOnRetry is false while the task runs and true
 * after it ends. applyRecord clears onsailDataTask first, in both outcomes.
 */
package com.welvidex.gophar.ui.healthgo;

import android.os.AsyncTask;

import com.welvidex.model.Promotion;

class LoadSummaryTask extends AsyncTask<Void, Void, Promotion> {
    final HealthGoHomeFragment page;
    Exception error;

    LoadSummaryTask(HealthGoHomeFragment page) {
        this.page = page;
    }

    @Override
    protected Promotion doInBackground(Void... voids) {
        return fetchRecord(voids);
    }

    @Override
    protected void onPostExecute(Promotion result) {
        applyRecord(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        page.loadOnsailOnRetry = false;
    }

    protected Promotion fetchRecord(Void... voids) {
        Promotion result = null;
        try {
            result = page.getAppClient().getHotProm();
        } catch (Exception e) {
            this.error = e;
        }
        return result;
    }

    protected void applyRecord(Promotion promotion) {
        page.onsailDataTask = null;
        if (error == null) {
            if (promotion != null) {
                // An exception from showOnsail is printed and swallowed, so loadOnsailOnRetry is
                // still set to true below.
                try {
                    page.showOnsail(promotion);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            page.loadOnsailOnRetry = true;
        } else {
            page.loadOnsailOnRetry = true;
            page.clearOnsail();
        }
    }
}
