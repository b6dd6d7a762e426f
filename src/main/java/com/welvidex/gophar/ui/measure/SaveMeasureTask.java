/*
 * Saves the current glucose reading off the UI thread. onPreExecute raises the activity's saving
 * flag, the background step sends the reading to the server, and onPostExecute reports the
 * outcome, resets the reading and lowers the flag again.
 */
package com.welvidex.gophar.ui.measure;

import android.app.Activity;
import android.os.AsyncTask;

class SaveMeasureTask extends AsyncTask<Void, Void, Integer> {
    final GlsResultActivity activity;
    Exception error;

    SaveMeasureTask(GlsResultActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.saving = true;
    }

    @Override
    protected Integer doInBackground(Void[] params) {
        return saveMeasure(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showSaveResult(result);
    }

    protected Integer saveMeasure(Void... params) {
        Integer result = null;
        try {
            // When indexAddr is null, nothing is sent, so result and error both stay null and the
            // post step shows no message at all.
            if (activity.indexAddr != null) {
                result = activity.getAppClient().saveMeasureDataInfo(null, null, null, activity.measureType, activity.bloodSugar, null, null, 1, GlsResultActivity.glsTypeCode, Long.valueOf(activity.longId));
            }
        } catch (Exception e) {
            error = e;
        }
        return result;
    }

    protected void showSaveResult(Integer result) {
        // saveTask, measureType and bloodSugar are cleared whatever the outcome, so a failed save
        // must be re-entered by hand.
        activity.saveTask = null;
        activity.measureType = 0;
        activity.bloodSugar = 0.0;
        if (error == null && result != null) {
            // The server's returned integer becomes valueType and chooses what the result dialog
            // shows.
            activity.valueType = result;
            activity.showResultDialog(activity.valueType);
            activity.setResult(Activity.RESULT_OK);
            activity.toastShortInfo("保存成功");
        } else if (error != null) {
            activity.toastShortInfo(error.getMessage());
        }
        activity.saving = false;
    }
}
