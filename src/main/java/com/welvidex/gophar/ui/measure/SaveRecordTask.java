/*
 * Uploads the current reading from BpmResultActivity in the background and reports the outcome on
 * the main thread. onPreExecute sets saved, and saveRecord sends the stored diastolic, systolic
 * and sample count through saveMeasureDataInfo. onSaveFinished then clears saveTask, saved and the
 * reading. On success it stores the returned value, passes it to onErrorCode and sets RESULT_OK;
 * on failure it toasts the exception message.
 */
package com.welvidex.gophar.ui.measure;

import android.app.Activity;
import android.os.AsyncTask;

class SaveRecordTask extends AsyncTask<Void, Void, Integer> {

    final BpmResultActivity activity;

    /**
     * Set on the background thread and read in onSaveFinished, which AsyncTask runs only after
     * doInBackground has returned.
     */
    Exception error;

    SaveRecordTask(BpmResultActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return saveRecord(params);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        onSaveFinished(integer);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.saved = true;
    }
    protected Integer saveRecord(Void... params) {
        Integer count = null;
        try {
            // With no indexAddr no request is made, and count and error both stay null.
            if (activity.indexAddr!=null) {
                count = activity.getAppClient().saveMeasureDataInfo(activity.diastolic, activity.systolic, activity.sampleCount, 0, 0.0, 0, 0,1,BpmResultActivity.deviceType,activity.recordId);
            }
        }
        catch(Exception error) {
            this.error=error;
        }
        return count;
    }

    protected void onSaveFinished(Integer integer) {
        activity.saveTask = null;
        activity.saved = false;
        activity.diastolic = 0;
        activity.systolic = 0;
        activity.sampleCount = 0;
        if(this.error==null) {
            activity.measuredValue=integer;
            activity.toastShortInfo("保存成功");
            activity.onErrorCode(activity.measuredValue);
            activity.setResult(Activity.RESULT_OK);
        }
        else {
            activity.toastShortInfo(this.error.getMessage());
        }
    }
}
