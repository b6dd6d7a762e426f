/*
 * Checks for a newer app version and guides the upgrade. The first start reads isShow into
 * showResult and launches VersionCheckTask, whose result lands in versionInfo. handleUpdateResult
 * turns that result into updateState, which either ends the service or opens UpdateDialogActivity.
 * Later starts that carry a BUTTON extra act on the stored state: they exit the app, stop the
 * service, open the download URL or start ApkDownloadTask. checkTask and downloadTask hold the
 * running tasks so that only one of each is created at a time; the tasks clear them on completion,
 * or onDestroy cancels them.
 */
package com.welvidex.gophar.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.welvidex.model.AppUpdate;
import com.welvidex.gophar.ui.common.UpdateDialogActivity;

import java.io.File;
import java.util.concurrent.Executors;

import org.achartengine.R;

/**
 * 更新服务：1）请求版本信息；2）比较版本信息，根据版本信息显示相应界面。
 */
public class UpdateService extends BaseService {

    /**
     * When true, outcomes that would otherwise end the check silently (already up to date, request
     * errors, a bad version) are also shown as toasts.
     */
    boolean showResult;
    /**
     * Set by handleUpdateResult: 0 means the installed build is current, 1 means it is older than
     * a valid compatible version, and 2 means a newer version exists.
     */
    private int updateState;
    /**
     * Set after the first onStartCommand, so isShow is read and the version check is started only
     * on the first start.
     */
    private boolean started;

    AsyncTask checkTask;
    AsyncTask downloadTask;

    AppUpdate versionInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        if (isAvailable())
            started = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!started) {
            showResult = intent.getBooleanExtra("isShow", false);
            startVersionCheck();
        }
        int buttonCode = intent.getIntExtra("BUTTON", 0);
        // Buttons act on updateState, which stays 0 until handleUpdateResult has run, so buttons
        // 11 and 22 do nothing before then.
        if (buttonCode == 11) {
            if (updateState == 1)
                getAppSafe().exit();
            else if (updateState == 2)
                stopSelf();
        } else if (buttonCode == 22) {
            if (updateState == 1) {
                installUpdate();
            } else if (updateState == 2) {
                downloadInBackground();
            }
        } else if (buttonCode == -1) {
            stopSelf();
        }
        started = true;
        return Service.START_NOT_STICKY;
    }

    public void startVersionCheck() {
        if (checkTask == null)
            checkTask = createVersionCheckTask();
    }

    /**
     * 根据当前版本号判断是否需要升级
     */
    public int getUpdateType() {
        int type = 2;
        if (compareVersion("2.11.14.0401", versionInfo.getVersion()) >= 0)
            type = 0;
        else if (getMetaData(versionInfo.getCompatibleVersion())
                 && compareVersion("2.11.14.0401", versionInfo.getCompatibleVersion()) < 0)
            type = 1;
        return type;
    }

    public void openDownloadUrl() {
        Uri uri = Uri.parse(getDownloadUrl());
        Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
        downloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(downloadIntent);
    }

    final String getDownloadUrl() {
        String url = versionInfo.getFileUrl();
        return getSession().getFullUrl(url);
    }

    private File getApkFile() {
        //确保目录存在
        File dir = new File(Environment.getExternalStorageDirectory(), "gophar/update");
        dir.mkdirs();
        return new File(dir, "gophar.apk");
    }

    final void showNotification(String subTitle, String progress, PendingIntent pendingIntent, boolean done) {
        String appName = getResources().getString(R.string.app_name);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(com.welvidex.zunyiyun.R.drawable.ic_launcher)
            .setTicker("开始下载" + getResources().getString(R.string.app_name) + "更新程序")
            .setWhen(System.currentTimeMillis())
            .setContentTitle(appName)
            .setContentText(subTitle)
            .setContentInfo(progress)
            .setLargeIcon(new BitmapDrawable().getBitmap())
            .setContentIntent(pendingIntent)
            .setOngoing(true);
        // A final notification plays the default sound, stops being ongoing and cancels itself
        // when tapped.
        if (done) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
            builder.setOngoing(false);
            builder.setAutoCancel(true);
        }
        // All calls use id 1001, so each notification replaces the previous one.
        manager.notify(1001, builder.getNotification());
    }

    public void downloadApk() {
        //在本地创建APK文件
        File apkFile = getApkFile();
        try {
            // If the file cannot be created, the code falls back to installUpdate, which opens the
            // URL for download in another app and exits this app.
            apkFile.createNewFile();
        }
        catch (Exception e) {
            showLongToast("更新失败，正在尝试重新更新...");
            installUpdate();
            stopSelf();
            return;
        }
        //开始下载APK
        if (downloadTask == null)
            downloadTask = createDownloadTask(apkFile);
    }

    private AsyncTask createDownloadTask(File apkFile) {
        AsyncTask task = new ApkDownloadTask(this, apkFile);
        // Each task runs on a new cached thread pool of its own instead of AsyncTask's shared
        // executor.
        task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
        return task;
    }

    private AsyncTask createVersionCheckTask() {
        AsyncTask task = new VersionCheckTask(this);
        task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
        return task;
    }

    /**
     * 判断版本号格式是否合法
     */
    final boolean getMetaData(String version) {
        boolean meta = false;
        if (TextUtils.isEmpty(version)) {
            meta = false;
        } else {
            // Accepts exactly four dot-separated digit groups, such as 2.11.14.0401, which lets
            // compareVersion parse every segment as an integer.
            String regex = "\\d+\\.\\d+\\.\\d+\\.\\d+";
            meta = version.matches(regex);
        }
        return meta;
    }

    /**
     * 比较两个版本信息的大小
     */
    private int compareVersion(String oldV, String newV) {
        // Empty input counts as equal and returns 0.
        int compareResult = 0;
        //判断参数
        if (TextUtils.isEmpty(oldV) || TextUtils.isEmpty(newV))
            return compareResult;
        String[] oldVersion = oldV.split("\\.");
        String[] newVersion = newV.split("\\.");
        //逐段比较版本号
        for (int i = 0; i < oldVersion.length; i++) {
            // Segments compare as numbers, so 0401 reads as 401 and 10 ranks above 9; the first
            // unequal segment decides the sign.
            compareResult = Integer.valueOf(oldVersion[i]) - Integer.valueOf(newVersion[i]);
            if (compareResult != 0)
                return compareResult;
        }
        return compareResult;
    }

    final void handleUpdateResult() {
        //拿到当前更新类型
        updateState = getUpdateType();
        //根据具体情况执行不同操作
        if (updateState == 0 && showResult) {
            showShortToast("当前已是最新版本V2.11.14.0401");
            stopSelf();
        } else if (updateState == 1 || updateState == 2)
            showUpdateDialog();
        else
            stopSelf();
    }

    private void showUpdateDialog() {
        startActivity(new Intent(this, UpdateDialogActivity.class)
                          .putExtra("log", versionInfo.getChangeLog())
                          .putExtra("ret", updateState)
                          .putExtra("version", versionInfo.getVersion())
                          .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void downloadInBackground() {
        downloadApk();
        showShortToast("开始更新...");
    }

    private void installUpdate() {
        openDownloadUrl();
        showShortToast("开始更新...");
        getAppSafe().exit();
    }

    @Override
    public void onDestroy() {
        if (checkTask != null) {
            // cancel(true) interrupts the worker and keeps onPostExecute from running, so the
            // fields are cleared here instead.
            checkTask.cancel(true);
            checkTask = null;
        }
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
        super.onDestroy();
    }
}
