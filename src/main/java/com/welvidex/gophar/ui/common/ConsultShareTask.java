/*
 * Background task that downloads the image named by the imageUrl param, has the activity compose a
 * consult share image from it, and shares the result. The activity's progress dialog is shown
 * before the work and dismissed after it. On completion the task clears the activity's paramTask
 * slot and stored JSON params, then shares or reports failure.
 */
package com.welvidex.gophar.ui.common;

import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 下载图片，生成分享图后分享
 */
class ConsultShareTask extends AsyncTask<Void, Void, String> {
    final CordovaActivity activity;
    final JSONObject params;
    final int type;

    ConsultShareTask(CordovaActivity activity, JSONObject params, int type) {
        this.activity = activity;
        this.params = params;
        this.type = type;
    }

    @Override
    protected void onPreExecute() {
        activity.progress.showDialog("正在生成分享图片...");
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            String path = activity.downloadImageNoFallback(params.optString("imageUrl"));
            // An empty string stands for failure from either a missing download or an exception,
            // so onPostExecute checks one value.
            return TextUtils.isEmpty(path) ? "" : activity.buildConsultImage(path, params);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onPostExecute(String image) {
        activity.progress.dismiss();
        activity.paramTask = null;
        activity.clearJsonParams();
        if (TextUtils.isEmpty(image)) {
            activity.toastShortInfo("分享失败");
        } else {
            activity.shareContent(image, params.optString("shareContent"), type);
        }
    }
}
