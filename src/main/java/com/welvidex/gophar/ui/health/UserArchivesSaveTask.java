/*
 * Submits one profile field, chosen by a type code, in the background. On success it updates the
 * matching UserProfile property, saves the profile to the login prefs, refreshes the screen and
 * toasts success. The codes handled here are 1 gender, 2 birthday, 9 blood type and 10 marital
 * status.
 */
package com.welvidex.gophar.ui.health;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

/**
 * 保存任务。
 */
class UserArchivesSaveTask extends AsyncTask<Void, Void, Void> {
    final UserArchivesActivity activity;
    final String value;
    final int type;
    Exception error;

    /**
     * 构造方法。
     */
    UserArchivesSaveTask(UserArchivesActivity activity, int type, String value) {
        this.activity = activity;
        this.type = type;
        this.value = value;
    }

    @Override
    protected Void doInBackground(Void... args) {
        try {
            activity.getAppClient().submitUserInfo(type, value);
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.saveTask = null;
        activity.progress.dismiss();
        if (error == null) {
            // Other type codes are still sent and saved to prefs, but they change no local field.
            if (type == 1) {
                activity.userInfo.setSex(value);
            } else if (type == 2) {
                activity.userInfo.setBirthday(value);
            } else if (type == 9) {
                // Blood type and marital status arrive as numeric text such as "99" or "2" and are
                // stored as ints.
                activity.userInfo.setBloodType(Integer.parseInt(value));
            } else if (type == 10) {
                activity.userInfo.setMarried(Integer.parseInt(value));
            }
            activity.getLoginInfo().setUserInfo(activity.userInfo);
            activity.getLoginInfo().savePrefs();
            activity.refreshUserInfo();
            activity.toastShortInfo("保存成功");
            activity.setResult(Activity.RESULT_OK);
        } else {
            activity.toastShortInfo(error.getMessage());
            Log.e("", error.getStackTrace().toString());
        }
    }
}
