/*
 * Saves a case description in the background. On the UI thread it clears submitTask and dismisses
 * the progress dialog. It then either shows success, returns RESULT_OK and finishes, or shows the
 * error message and stays.
 */
package com.welvidex.gophar.ui.health;

import android.app.Activity;
import android.os.AsyncTask;

class DiseaseDescribTask extends AsyncTask<Void, Void, Void> {
     final  long diseaseId;
     final String describe;
    final DiseaseDescribActivity activity;
    private Exception error;

    DiseaseDescribTask(DiseaseDescribActivity activity,long diseaseId,String describe){
        this.activity=activity;
        this.diseaseId=diseaseId;
        this.describe=describe;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            activity.getAppClient().updateCaseDescribe(diseaseId,describe);
        }catch (Exception e){
            // Kept for onDescribeSaved, which reports it on the UI thread instead of the task
            // failing.
            error=e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onDescribeSaved(result);
    }

    protected void onDescribeSaved(Void result){
        super.onPostExecute(result);
        // Cleared on both outcomes so the user can submit again after an error.
        activity.submitTask = null;
        activity.progressDialog.dismiss();
        if (error == null) {
            activity.toastShortInfo("修改成功");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.toastShortInfo(error.getMessage());
        }

    }
}
