/*
 * Downloads the update APK from the service's download URL into a local file and keeps the
 * service's notification up to date while it runs. onPreExecute and onProgressUpdate post
 * notifications on the main thread, while doInBackground streams bytes on a worker thread and
 * publishes a new percentage only when it changes. onPostExecute clears the service's downloadTask
 * reference, then either launches the package installer or reports failure, and stops the service
 * in both cases.
 */
package com.welvidex.gophar.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载APK任务
 */
class ApkDownloadTask extends AsyncTask<Void, Integer, Boolean> {

    final UpdateService service;
    final File apkFile;

    /**
     * Set from the response's Content-Length, which is -1 when the server sends none; that keeps
     * percent at lastPercent, so no progress is published.
     */
    long totalBytes = 0;
    /**
     * Running byte count; a value above zero when the connection opens adds a Range header so the
     * request starts at that offset.
     */
    int downloaded = 0;
    int lastPercent = 0;

    ApkDownloadTask(UpdateService service, File apkFile) {
        this.service = service;
        this.apkFile = apkFile;
    }

    @Override
    protected void onPreExecute() {
        service.showNotification("开始下载", "0%", null, false);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        //网络操作
        boolean result = false;
        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection uc = null;
        try {
            URL downloadUrl = new URL(service.getDownloadUrl());
            uc = (HttpURLConnection) downloadUrl.openConnection();
            uc.setRequestProperty("User-Agent", "PacificHttpClient");
            //已有下载进度时从断点处继续
            if (downloaded > 0)
                uc.setRequestProperty("RANGE", "bytes=" + downloaded + "-");
            uc.setConnectTimeout(10 * 1000);
            uc.setReadTimeout(20 * 1000);
            //获取目标文件长度
            totalBytes = uc.getContentLength();
            // Returning here still runs the finally block, so the connection is disconnected.
            if (uc.getResponseCode() == 404)
                return false;
            is = uc.getInputStream();
            fos = new FileOutputStream(apkFile, false);
            byte[] buffer = new byte[4096];
            int readSize;
            //写入目标文件
            while ((readSize = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readSize);
                downloaded += readSize;
                // Example: 2048 of 10240 bytes gives 2048*100/10240 = 20; the long multiplier
                // keeps downloaded*100 from overflowing int for files over about 21 MB.
                int percent = totalBytes > 0 ? (int) (downloaded * 100L / totalBytes) : lastPercent;
                // Only changes of a whole percent are published, which limits notification updates
                // to one per percent step.
                if (percent != lastPercent) {
                    publishProgress(percent);
                    lastPercent = percent;
                }
            }
            //判断是否完整下载
            result = (downloaded >= totalBytes);
        }
        catch (Exception e) {
            result = false;
        }
        finally {
            //关闭连接
            if (uc != null)
                uc.disconnect();
            try {
                //关闭网络输入流
                if (is != null)
                    is.close();
                //关闭本地输出流
                if (fos != null)
                    fos.close();
            }
            catch (Exception e) {
            }
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        service.showNotification("正在下载", values[0] + "%", null, false);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        service.downloadTask = null;
        // On success the installer starts at once, and the same intent is attached to a final,
        // dismissable notification so tapping it opens the installer again.
        if (result.booleanValue()) {
            Uri uri = Uri.fromFile(apkFile);
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            service.startActivity(installIntent);
            PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, installIntent, 0);
            service.showNotification("下载完成,点击安装", "", pendingIntent, true);
        } else {
            service.showNotification("下载失败", "", null, true);
        }
        service.stopSelf();
    }
}
