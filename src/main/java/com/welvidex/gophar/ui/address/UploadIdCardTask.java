/*
 * Submits the two uploaded ID card picture paths with the order id. On success it broadcasts the
 * paths as a JSON string and closes the screen. It reads picIndexMap as filled by UploadImageTask,
 * with index 0 as the front picture and index 1 as the back.
 */
package com.welvidex.gophar.ui.address;

import android.content.Intent;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

class UploadIdCardTask extends AsyncTask<Void, Void, Void> {

    final UploadIdCardActivity activity;
    Exception error;

    UploadIdCardTask(UploadIdCardActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return uploadCards(voids);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        showUploadResult(aVoid);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before the background step, so uploadCards sees both paths already
        // set.
        activity.frontPath = activity.picIndexMap.get(0);
        activity.backPath = activity.picIndexMap.get(1);
    }

    protected Void uploadCards(Void... voids) {
        try {
            activity.getAppClient().submitIdCard(activity.frontPath, activity.backPath, activity.orderId);
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    protected void showUploadResult(Void aVoid) {
        super.onPostExecute(aVoid);
        // Submitting is re-enabled whatever the outcome, and pendingTask is cleared so another
        // submit can start.
        activity.canSubmit = true;
        activity.pendingTask = null;
        if (error == null) {
            activity.toastShortInfo("提交成功");
            // The payload takes the form {"pic1": frontPath, "pic2": backPath}. A JSONException is
            // only printed, and the object is still sent.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pic1", activity.frontPath);
                jsonObject.put("pic2", activity.backPath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            activity.sendBroadcast(new Intent("com.welvidex.zunyiyun.result").putExtra("result", jsonObject.toString()));
            activity.finish();
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
