/*
 * Runs on a worker thread. It gets an image file for sharing, either by downloading the page's
 * share image or, on an IOException, by taking a screenshot file. It then hands the path, the web
 * view title and the share type to shareContent on the UI thread.
 */
package com.welvidex.gophar.ui.common;

import java.io.IOException;

/**
 * 在分享线程中下载网页的分享图片，再回到界面线程分享
 */
class ShareImageRunnable implements Runnable {
    final CordovaActivity activity;
    final String url;
    final int type;

    ShareImageRunnable(CordovaActivity activity, String url, int type) {
        this.activity = activity;
        this.url = url;
        this.type = type;
    }

    @Override
    public void run() {
        String path;
        try {
            path = activity.downloadImage(url);
        } catch (IOException e) {
            // Only an IOException from downloadImage falls back to the screenshot. Other
            // exceptions leave run() uncaught.
            path = activity.createScreenshotFile();
        }
        // A final copy is needed because the anonymous Runnable can only capture effectively final
        // locals, and path is assigned in two branches.
        final String imagePath = path;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The web view title is read inside the posted Runnable, so the view is touched
                // only from the UI thread.
                activity.shareContent(imagePath, activity.webView.getTitle(), type);
            }
        });
    }
}
