/*
 * Downloads a report attachment to a local file on a background thread and shows percent progress
 * in a TextView. download streams the URL's body into targetFile and publishes a percent only when
 * it changes. onDownloadFinished then renames the file on success and sets the attachment's index
 * and the action text to either the finished state or the retry state. The attachment's task is
 * cleared in both outcomes.
 */
package com.welvidex.gophar.ui.healthreport;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.welvidex.model.UploadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
    final HealthReportDetailActivity activity;
    final UploadTask attachment;
    final TextView actionText;
    final TextView progressText;
    final File targetFile;
    /**
     * totalBytes comes from Content-Length, which HttpURLConnection reports as -1 when the server
     * sends none; downloadedBytes and lastPercent carry progress from one read to the next.
     */
    long totalBytes = 0;
    long downloadedBytes = 0;
    int lastPercent = 0;

    DownloadTask(HealthReportDetailActivity activity, TextView progressText, UploadTask attachment, File targetFile, TextView actionText) {
        this.activity = activity;
        this.progressText = progressText;
        this.attachment = attachment;
        this.targetFile = targetFile;
        this.actionText = actionText;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return download(voids);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onDownloadFinished(result);
    }

    @Override
    protected void onProgressUpdate(Integer[] values) {
        updateProgress(values);
    }

    @Override
    protected void onPreExecute() {
        // 显示进度
        progressText.setText("已下载 0%");
    }

    protected Boolean download(Void... voids) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream fileStream = null;
        try {
            connection = (HttpURLConnection) new URL(attachment.getPath()).openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(20 * 1000);
            totalBytes = connection.getContentLength();
            final int responseCode = connection.getResponseCode();
            // Only a 404 is turned away up front; any other status goes on to read the body, and
            // getInputStream throws for error statuses, which lands in the catch and returns
            // false.
            if (responseCode != 404) {
                inputStream = connection.getInputStream();
                fileStream = new FileOutputStream(targetFile, false);
                final byte[] buffer = new byte[4096000];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    fileStream.write(buffer, 0, bytesRead);
                    downloadedBytes += bytesRead;
                    // The percent is cumulative bytes over the total, so 1,500,000 of 3,000,000
                    // bytes gives 50; publishing only on change keeps UI updates to about one per
                    // percent.
                    int percent = (int) (downloadedBytes * 100 / totalBytes);
                    if (percent != lastPercent) {
                        publishProgress(percent);
                        lastPercent = percent;
                    }
                }
                // Success means at least the announced length was written; an exception at any
                // step instead falls through to return false.
                return downloadedBytes >= totalBytes;
            }
        } catch (Exception e) {
        } finally {
            // Cleanup runs in every outcome, and an error while closing is ignored so it cannot
            // replace the result.
            if (connection != null) connection.disconnect();
            try {
                if (inputStream != null) inputStream.close();
                if (fileStream != null) fileStream.close();
            } catch (Exception e) {
            }
        }
        return false;
    }

    protected void updateProgress(Integer... values) {
        // 更新进度
        progressText.setText("已下载" + values[0] + "%");
    }

    protected void onDownloadFinished(Boolean result) {
        // The attachment's task is cleared before the result is checked, so this happens on both
        // success and failure.
        attachment.setTask(null);
        if (result) {
            // 成功啦
            // 给重命名
            targetFile.renameTo(new File(targetFile.getParent()
                    + File.separator
                    + activity.getFileName(attachment.getPath())));
            // After the rename to the name that getFileName derives from the URL, index 2 and the
            // "打开" (open) label mark the attachment as downloaded; the failure branch resets it to
            // index 0 with "下载" (download).
            attachment.setIndex(2);
            progressText.setText("已完成 ");
            actionText.setText("打开");
        } else {
            // 失败啦
            activity.toastShortInfo("下载失败");
            attachment.setIndex(0);
            actionText.setText("下载");
            progressText.setVisibility(View.GONE);
        }
    }
}
