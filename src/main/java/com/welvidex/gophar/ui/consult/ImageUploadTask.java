/*
 * Uploads images one per task. onPreExecute advances activity.pendingCount and compresses that
 * image to a temp file, and doInBackground uploads it. showUploadResult sends the returned URL
 * through the consult service and starts the next task through uploadImages until every image is
 * done. Progress shows as "n/total" and a bar. A failure stops the chain, resets pendingCount to 0
 * and restores the prescription button.
 */
package com.welvidex.gophar.ui.consult;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.client.upload.ConsultCallback;
import com.welvidex.gophar.ui.order.OrderCart;
import com.welvidex.gophar.util.BitmapUtils;

import java.util.List;

class ImageUploadTask extends AsyncTask<Void, Integer, String> {
    final List<String> imagePaths;
    final Consult2Activity activity;
    /**
     * path and extension are filled in onPreExecute on the UI thread before doInBackground reads
     * them.
     */
    String path = "";
    String extension = "";
    ConsultCallback callback = new ImageUploadCallback(this);
    Exception error;

    ImageUploadTask(Consult2Activity activity, List<String> imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    protected String doInBackground(Void[] params) {
        String remoteUrl = null;
        try {
            remoteUrl = activity.getAppClient().uploadPic(OrderCart.getInstance().getRemark(), path, extension, callback);
        } catch (Exception e) {
            this.error = e;
        }
        return remoteUrl;
    }

    // Lets the upload callback publish progress from outside this class.
    void reportProgress(Integer... values) {
        publishProgress(values);
    }

    protected void onProgressUpdate(Integer[] values) {
        showProgress(values);
    }

    protected void onPostExecute(String result) {
        showUploadResult(result);
    }

    protected void onPreExecute() {
        activity.progressFrame.setVisibility(View.VISIBLE);
        activity.prescriptionButton.setVisibility(View.GONE);
        activity.progressFrame.setOnClickListener(new EmptyClickListener(this));

        activity.toastShortInfo("开始上传图片...");

        // pendingCount is the 1-based number of the image being uploaded. With 3 paths it goes
        // from 0 to 1 and image index 0 is compressed. The guard stops it from passing the list
        // size.
        if (activity.pendingCount < imagePaths.size()) {
            activity.pendingCount += 1;
        }

        path = BitmapUtils.compressToTempFile(activity, imagePaths.get(activity.pendingCount - 1));
        // The extension is the text after the last dot; a path with no dot yields the whole path,
        // since -1 + 1 is 0.
        extension = path.substring(path.lastIndexOf(".") + 1);
    }

    protected void showProgress(Integer[] values) {
        activity.progressText.setText(activity.pendingCount + "/" + imagePaths.size());
        // A callback percentage of 0 to 100 maps to a bar progress of 0.0 to 1.0.
        activity.progressBar.setProgress(values[0].intValue() / 100.0F);
    }

    protected void showUploadResult(String result) {
        activity.uploadTask = null;
        boolean uploadSuccess = false;

        if (error != null) {
            uploadSuccess = false;
        } else {
            uploadSuccess = true;
        }

        if (!uploadSuccess) {
            activity.toastShortInfo("图片" + activity.pendingCount + "上传失败");

            activity.pendingCount = 0;
            activity.progressFrame.setVisibility(View.GONE);
            activity.prescriptionButton.setVisibility(View.VISIBLE);
        } else {
            // Without a consult service the upload still counts as a success, but the URL is not
            // sent.
            if (activity.getConsultService() != null) {
                activity.getConsultService().sendImage(result);
            }

            if (activity.pendingCount < imagePaths.size()) {
                // Each remaining image gets a fresh task, because an AsyncTask instance can
                // execute only once.
                activity.uploadTask = activity.uploadImages(imagePaths);
            } else {
                activity.toastShortInfo("图片上传成功");

                activity.pendingCount = 0;
                activity.progressText.setText("");
                activity.progressFrame.setVisibility(View.GONE);
                activity.prescriptionButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
