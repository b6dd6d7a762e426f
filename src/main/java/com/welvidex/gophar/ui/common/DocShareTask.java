/*
 * Task with no background work that, on the main thread, clears the activity's shareTask slot and
 * opens the consult information page for the given doctor. Going through AsyncTask delays the page
 * opening until after execute() returns.
 */
package com.welvidex.gophar.ui.common;

import android.os.AsyncTask;

/**
 * 网页中按医生账号发起咨询：打开填写咨询信息页
 */
class DocShareTask extends AsyncTask<Void, Void, Void> {
    final CordovaActivity activity;
    final String account;
    final String fullName;
    final String hospitalName;
    final String avatar;
    final long hospitalId;

    DocShareTask(CordovaActivity activity, String account, String fullName, String hospitalName, String avatar, long hospitalId) {
        this.activity = activity;
        this.account = account;
        this.fullName = fullName;
        this.hospitalName = hospitalName;
        this.avatar = avatar;
        this.hospitalId = hospitalId;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Nothing to load, since every field was passed in at construction.
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        activity.shareTask = null;
        activity.openCommitUserInfo(fullName, hospitalName, avatar, account, hospitalId);
    }
}
