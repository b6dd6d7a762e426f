/*
 * Tells the server to log out in the background, ignoring any error, then finishes the information
 * screen and clears the app's login state whether or not the server call worked.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;

class LogoutTask extends AsyncTask<Void, Void, Void>{

    final InformationActivity activity;

    LogoutTask(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            activity.getAppClient().logout();
        } catch (Exception e) {
            // do nothing
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        activity.finish();
        activity.getMyApplication().logout();
    }
}
