/*
 * Uploads the comment images one at a time, as a chain. Each instance uploads one path, stores the
 * returned "picPath" in remainingImages, advances uploadIndex and starts a new instance for the
 * next path. After the last image it calls groupImages. Any failure stops the chain and resets the
 * upload state. The uploader dialog is opened only by the first link.
 */
package com.welvidex.gophar.ui.healthgo;

import android.os.AsyncTask;

import java.io.File;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 上传一张评价图片，完成后上传下一张，全部完成后按商品分组并提交评价
 */
class channelAdapter extends AsyncTask<Void, Void, JSONObject> {
    final ProductsCommentActivity activity;
    final String imagePath;
    Exception error;

    channelAdapter(ProductsCommentActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    protected void onPreExecute() {
        // Only the first upload, at uploadIndex 0, opens the dialog. Later links reuse it.
        if (activity.uploadIndex == 0) {
            activity.uploader.show();
            activity.uploader.updateProgress(0, 1, activity.allImageUrls.size());
        }
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        try {
            // The upload is sent under the file's own name, so "/sdcard/a/b.jpg" is sent as
            // "b.jpg".
            return activity.getAppClient().uploadPicJson(imagePath, new File(imagePath).getName(), activity);
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        // Cleared first so the field points either at the next link or at nothing.
        activity.uploadTask = null;
        if (error == null) {
            // optString gives an empty string if "picPath" is missing, so remainingImages keeps
            // one entry per uploaded image.
            activity.remainingImages.add(json.optString("picPath"));
            activity.uploadIndex++;
            // Example with 3 images: after the first upload the index is 1 and path 1 starts, then
            // path 2. After the third upload the index is 3, which equals the size, so groupImages
            // runs.
            if (activity.uploadIndex < activity.allImageUrls.size()) {
                activity.uploadTask = new channelAdapter(activity, activity.allImageUrls.get(activity.uploadIndex))
                        .executeOnExecutor(Executors.newCachedThreadPool());
            } else {
                activity.groupImages();
            }
        } else {
            // A failure at any step drops all paths and uploaded results, so the next attempt
            // starts over from the first image.
            activity.uploader.dismiss();
            activity.submitting = false;
            activity.uploadIndex = 0;
            activity.allImageUrls.clear();
            activity.remainingImages.clear();
            activity.toastShortInfo("图片上传失败\n" + error.getMessage());
        }
    }
}
