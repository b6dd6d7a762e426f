/*
 * Saves the wheel selection, an id plus its index, in the background. On success the picker
 * finishes with RESULT_OK; on failure it stays open and toasts the error.
 */
package com.welvidex.gophar.ui.health;

import android.app.Activity;
import android.os.AsyncTask;

class WheelPickerSaveTask extends AsyncTask<Void, Void, Void> {
    final WheelPickerActivity activity;
    final int selectedId;
    final int selectedIndex;
    Exception error;

    /**
     * 构造方法。
     */
    WheelPickerSaveTask(WheelPickerActivity activity, int selectedId, int selectedIndex) {
        this.activity = activity;
        this.selectedId = selectedId;
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Void... args) {
        try {
            activity.getAppClient().saveWheelSelection(selectedId, selectedIndex);
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Cleared before either branch so a later save can start after a failure.
        activity.task = null;
        if (error != null) {
            activity.toastShortInfo(error.getMessage());
        } else {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
