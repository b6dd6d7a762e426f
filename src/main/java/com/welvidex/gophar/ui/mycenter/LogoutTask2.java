/*
 * Logs the user out of the server in the background. It then closes the account list, clears the
 * app's login state and opens the login screen.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.Intent;
import android.os.AsyncTask;

class LogoutTask2 extends AsyncTask<Void, Void, Void> {
    final AccountListActivity activity;

    LogoutTask2(AccountListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return logoutServer(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onLogoutDone(result);
    }

    protected Void logoutServer(Void... params) {
        try {
            activity.getAppClient().logout();
        } catch (Exception e) {
            // Failures are only printed, so the local logout still happens when the server call
            // fails.
            e.printStackTrace();
        }

        return null;
    }

    protected void onLogoutDone(Void result) {
        super.onPostExecute(result);
        // The account list is finished before the login screen starts, so pressing back from login
        // does not return to it.
        activity.finish();
        activity.getMyApplication().logout();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
