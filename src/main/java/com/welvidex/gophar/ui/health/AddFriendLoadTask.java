/*
 * Fetches the profile of the user being added on a worker thread, then shows the nickname and
 * starts the avatar load on the UI thread. A non-null account is used for the lookup; otherwise
 * flegId is used.
 */
package com.welvidex.gophar.ui.health;

import android.os.AsyncTask;

import com.welvidex.model.UserProfile;

class AddFriendLoadTask extends AsyncTask<Void, Void, UserProfile> {
    final AddFriendActivity activity;
    /**
     * Set in doInBackground and read later in onPostExecute on the UI thread, so the failure
     * reaches the UI without views being touched from the worker.
     */
    private Exception error;

    /**
     * 构造方法。
     */
    AddFriendLoadTask(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    protected UserProfile doInBackground(Void... voids) {
        try {
            if (activity.account != null) {
                return activity.getAppClient().getUserByAccount(activity.account);
            }
            return activity.getAppClient().getUserByFlegId(activity.flegId);
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(UserProfile result) {
        super.onPostExecute(result);
        // Cleared first so the activity sees no load running, whatever the outcome.
        activity.loadInfoTask = null;
        if (error == null) {
            activity.nickText.setText(result.getNickName());
            activity.imageLoader.get(result.getAvatar(), new AddFriendImageListener(this));
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
