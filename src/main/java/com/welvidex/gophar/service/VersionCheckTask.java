/*
 * Fetches app update information for UpdateService and checks it before handing it over.
 * onPreExecute picks a request type from the session's brand checks, and doInBackground queries
 * the session and records any exception. onPostExecute clears service.checkTask and stops the
 * service on every failure; otherwise it stores the result in versionInfo and calls
 * handleUpdateResult.
 */
package com.welvidex.gophar.service;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.welvidex.model.AppUpdate;

/**
 * 检查版本任务：请求版本信息
 */
class VersionCheckTask extends AsyncTask<Void, Void, AppUpdate> {

    final UpdateService service;

    Exception error;
    /**
     * Stays 0 when none of the brand checks match.
     */
    int type = 0;

    VersionCheckTask(UpdateService service) {
        this.service = service;
    }

    @Override
    protected void onPreExecute() {
        if (service.getSession().isDefaultBrand())
            type = 0;
        else if (service.getSession().isFirstCloudBrand())
            type = 4;
        else if (service.getSession().isSecondCloudBrand())
            type = 21;
    }

    @Override
    protected AppUpdate doInBackground(Void... params) {
        //网络操作
        AppUpdate update = null;
        try {
            update = service.getSession().getAppUpdate(type);
        }
        catch (Exception e) {
            error = e;
        }
        return update;
    }

    @Override
    protected void onPostExecute(AppUpdate result) {
        service.checkTask = null;
        if (error != null) {
            // The error is shown only when showResult is set; the service stops either way.
            if (service.showResult) {
                service.showShortToast("获取版本号：" + error.getMessage());
                service.stopSelf();
            } else {
                service.stopSelf();
            }
        } else {
            if (result == null) {
                service.stopSelf();
            } else if (!service.getMetaData(result.getVersion())) {
                if (service.showResult)
                    service.showLongToast("获取版本号错误,非法版本号!");
                service.stopSelf();
            } else if (TextUtils.isEmpty(result.getFileUrl()) &&
                (service.showResult)) {
                // Reached only when showResult is set; when it is unset, an empty file URL falls
                // through and the result is still accepted.
                service.showLongToast("获取版本号错误,无下载地址!");
                service.stopSelf();
            } else {
                //网络请求完成
                service.versionInfo = result;
                service.handleUpdateResult();
            }
        }
    }
}
