/*
 * Deletes one case picture off the UI thread: doInBackground removes the stored file through the
 * FastDfsClient and then the server record, and onPostExecute, on the main thread, closes both
 * dialogs and either drops the picture from the activity's list or shows the error.
 */
package com.welvidex.gophar.ui.health;

import android.app.Activity;
import android.os.AsyncTask;

import com.welvidex.gophar.util.FastDfsClient;

class PicUploadTask extends AsyncTask<Void, Void, Void> {
    final PicEditActivity activity;
    final String imagePath;
    final String remark;
    final long recordId;
    final int position;
    FastDfsClient uploader = new FastDfsClient();
    /**
     * Set by doInBackground when either call throws; onPostExecute reads it to pick the branch.
     */
    private Exception error;

    PicUploadTask(PicEditActivity activity, String imagePath, String remark, long recordId, int position) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.remark = remark;
        this.recordId = recordId;
        this.position = position;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        try {
            uploader.deleteFile(activity, imagePath, remark, activity.uploadConfig.getIp(), String.valueOf(activity.uploadConfig.getPort()));
            // Runs only if deleteFile did not throw.
            activity.getAppClient().deleteCasePicture(activity.caseDetail.getCaseId(), String.valueOf(recordId));
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.uploadTask = null;
        activity.confirmDialog.dismiss();
        activity.progressDialog.dismiss();
        if (error == null) {
            // Removes by index, so position must still match the picture list as it was when the
            // task was built.
            activity.caseDetail.getPictures().remove(position);
            activity.imageAdapter.notifyDataSetChanged();
            activity.setResult(Activity.RESULT_OK);
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
