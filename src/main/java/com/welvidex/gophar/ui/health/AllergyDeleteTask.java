/*
 * Deletes one allergy record off the UI thread and keeps any client exception in error instead of
 * throwing it. Back on the UI thread it either shows the failure message, or sets RESULT_OK on the
 * activity and reloads the list for its current allergyType.
 */
package com.welvidex.gophar.ui.health;

import android.app.Activity;
import android.os.AsyncTask;

class AllergyDeleteTask extends AsyncTask<Void, Void, Void>{

    final  AllergyDetailActivity activity;
    final  long allergyId;
    Exception error;

    AllergyDeleteTask(AllergyDetailActivity activity,long allergyId){
        this.activity=activity;
        this.allergyId=allergyId;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try{
            activity.getAppClient().deleteAllergyHistory(allergyId);
        }
        catch (Exception e){
            error=e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onAllergyDeleted(aVoid);
    }

    protected  void onAllergyDeleted(Void ret){
        // Cleared first, on both outcomes, so a new delete can be started afterwards.
        activity.deleteTask=null;
        if(error!=null){
            activity.toastShortInfo(error.getMessage());
            return;
        }
        activity.setResult(Activity.RESULT_OK);
        // Skips the reload when a load is already stored in loadTask, so two list loads never run
        // at once from here.
        if (activity.loadTask == null) {
            activity.loadTask = activity.newLoadTask(activity.allergyType);
        }
    }
}
