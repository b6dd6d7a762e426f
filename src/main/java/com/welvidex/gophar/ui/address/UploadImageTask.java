/*
 * Uploads one selected picture per task and chains itself. Each success stores the returned server
 * path in picIndexMap under uploadIndex and starts the next upload. After the last picture it
 * resets uploadIndex and starts the prepare task. Submitting stays disabled while uploads run and
 * is re-enabled on failure.
 */
package com.welvidex.gophar.ui.address;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.File;

class UploadImageTask extends AsyncTask<Void, Void, String> {

    final UploadIdCardActivity activity;
    final String filePath;
    String fileName;
    Exception error;

    UploadImageTask(UploadIdCardActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return uploadFile(voids);
    }

    @Override
    protected void onPostExecute(String s) {
        showFileResult(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.canSubmit = false;
        // Only the base name is sent as the upload name, e.g. /sdcard/a/front.jpg gives front.jpg.
        fileName = new File(filePath).getName();
        activity.backPressHelper.show();
        activity.backPressHelper.updateProgress(0, activity.uploadIndex, activity.selectedPaths.size());
    }

    protected String uploadFile(Void... voids) {
        try {
            JSONObject jsonObject = activity
                    .getAppClient()
                    .uploadPicJson(filePath, fileName, activity);
            // A response without picPath gives an empty path rather than an error.
            return jsonObject.optString("picPath");
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    protected void showFileResult(String s) {
        // Cleared first so that the chained start below can store the next task.
        activity.uploadTask = null;
        if (error == null) {
            activity.picIndexMap.put(activity.uploadIndex, s);
            activity.uploadIndex++;
            // Upload the next picture, or submit once every picture is uploaded
            if (activity.uploadIndex < activity.imagePaths.size()) {
                activity.uploadTask = activity.startUploadTask(activity.selectedPaths.get(activity.uploadIndex));
            }
            // With two pictures, the index goes from 0 to 1 and the second upload starts. After
            // that upload it is 2, equal to the size, so the dialog closes, the index resets and
            // the prepare step runs once.
            if (activity.uploadIndex == activity.imagePaths.size()) {
                activity.backPressHelper.dismiss();
                activity.uploadIndex = 0;
                // Skipped if a task is already held in pendingTask.
                if (activity.pendingTask == null) {
                    activity.pendingTask = activity.startPrepareTask();
                }
            }
        } else {
            // uploadIndex goes back to 0, so a later chain starts again from the first picture;
            // entries already put in picIndexMap are not removed here.
            activity.backPressHelper.dismiss();
            activity.uploadIndex = 0;
            activity.canSubmit = true;
            activity.toastShortInfo(error.getMessage());
        }
    }
}
