/*
 * Uploads one measurement detail in the background and updates the result screen when done. On
 * failure it shows the error, reveals the button layout and relabels the sign button as a retry.
 * On success it installs a title bar with back and share handlers, updates the sign buttons and
 * returns RESULT_OK.
 */
package com.welvidex.gophar.ui.health;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.MeasureDetail;
import com.welvidex.model.SignInfo2;
import com.welvidex.gophar.ui.main.HealthFragment;
import com.welvidex.zunyiyun.R;

class MeasureUploadTask extends AsyncTask<Void, Void, SignInfo2> {
    final MeasureResultActivity activity;
    final MeasureDetail request;
    Exception error;

    MeasureUploadTask(MeasureResultActivity activity, MeasureDetail request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    protected SignInfo2 doInBackground(Void... params) {
        SignInfo2 signInfo2 = null;
        try {
            signInfo2 = activity.getAppClient().uploadMeasureDetail(request);
        } catch (Exception e) {
            error = e;
        }
        return signInfo2;
    }

    @Override
    protected void onPostExecute(SignInfo2 signInfo2) {
        // Cleared first so the back handlers see no pending upload and finish the screen rather
        // than showing the submit dialog.
        activity.uploadTask = null;
        // The progress dialog may not exist, so it is dismissed only when set.
        if (activity.progress != null) {
            activity.progress.dismiss();
        }
        if (error != null) {
            activity.buttonLayout.setVisibility(View.VISIBLE);
            // Concatenating with "" turns a null message into the text "null".
            activity.toastShortInfo("" + error.getMessage());
            activity.signButton.setText("重试上传");
        } else {
            activity.locateRegistered = true;
            // The share handler keeps signInfo2 so a later tap can read its share URL.
            activity.titleView.setTitleWithImages("测量结果", R.drawable.icon_share_3, new MeasureUploadBackListener(this), new MeasureShareListener(this, signInfo2));
            activity.updateSignButtons(signInfo2.isSignCon());
            // Static flag shared with HealthFragment; it is set after every successful upload.
            HealthFragment.allowReload = true;
            activity.setResult(Activity.RESULT_OK);
        }
    }
}
