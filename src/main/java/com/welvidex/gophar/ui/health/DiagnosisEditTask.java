/*
 * Saves edited diagnosis text for one id in the background. On the UI thread it clears commitTask
 * and dismisses the progress dialog. It then either shows success, returns RESULT_OK and finishes,
 * or shows the error message and keeps the editor open.
 */
package com.welvidex.gophar.ui.health;

import android.app.Activity;
import android.os.AsyncTask;

class DiagnosisEditTask extends AsyncTask<Void, Void, Void>{
     final  DiagnosisEditActivity activity;
     final  long diagnosisId;
     final String content;
    private Exception error;

    DiagnosisEditTask(DiagnosisEditActivity activity,long diagnosisId,String content){
        this.activity=activity;
        this.diagnosisId=diagnosisId;
        this.content=content;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            activity.getAppClient().updateCaseDiagnose(diagnosisId,content,"");
        }catch (Exception e){
            // The exception is stored rather than thrown, since only onDiagnosisSaved on the UI
            // thread reports it.
            error=e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
         onDiagnosisSaved(result);
    }

    protected  void onDiagnosisSaved(Void result){
        super.onPostExecute(result);
        // Cleared on both outcomes so a failed save can be retried.
        activity.commitTask = null;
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
