/*
 * Downloads an ad's cover picture off the UI thread. Back on the UI thread, it saves the picture
 * as a local JPEG, points the ad's cover picture at that file path and caches the ad, so a later
 * launch can show it without the network.
 */
package com.welvidex.gophar.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.welvidex.model.Advertisement;

import java.io.InputStream;

class AdImageTask extends AsyncTask<Void, Void, Bitmap> {
    final IndexActivity activity;
    final Advertisement ad;
    Exception error;

    AdImageTask(IndexActivity activity, Advertisement ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        Bitmap bitmap = null;

        try {
            InputStream stream = activity.openUrlStream(ad.getCoverPicture());
            // openUrlStream returns null for any non-200 response, and turning that into an
            // exception sends it down the same error path as a network failure.
            if (stream == null)
                throw new Exception("获取图片失败");
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (Exception e) {
            error = e;
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Clearing the slot lets AdListTask start another download later.
        activity.adImageTask = null;
        if (error == null) {
            try {
                ad.setCoverPicture(activity.saveBitmap(bitmap, activity.adFileName));
                activity.saveAd(ad);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Log.e("IndexGetAdsAsyncTask", "下载失败");
    }
}
