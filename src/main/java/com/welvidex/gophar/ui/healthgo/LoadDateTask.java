/*
 * Fetches the server time on a background thread and, back on the UI thread, passes it along with
 * the start and end text to the fragment's updateCountdown. An exception from the fetch is kept in
 * error, and the result is then dropped.
 */
package com.welvidex.gophar.ui.healthgo;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.text.ParseException;

class LoadDateTask extends AsyncTask<Void, Void, String> {
    final HealthGoHomeFragment page;
    final String startText, endText;
    Exception error;

    LoadDateTask(HealthGoHomeFragment page, String startText, String endText) {
        this.page = page;
        this.startText = startText;
        this.endText = endText;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return fetchTime(voids);
    }

    @Override
    protected void onPostExecute(String time) {
        applyTime(time);
    }

    protected String fetchTime(Void... voids) {
        try {
            return page.getAppClient().getServerTime();
        } catch (Exception e) {
            this.error = e;
        }
        return null;
    }

    protected void applyTime(String time) {
        // statusTask is cleared only when no exception occurred, so after a failed fetch the field
        // stays set; an empty time string skips the update.
        if (error == null) {
            this.page.statusTask = null;
            if (!TextUtils.isEmpty(time)) {
                try {
                    this.page.updateCountdown(this.startText, this.endText, time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
