/*
 * Upload callback for RetryUploadTask that forwards each status index to the task as a progress
 * value and ignores the final result callback.
 */
package com.welvidex.gophar.ui.textchat;

import com.welvidex.client.upload.ConsultCallback;

class RetryProgressListener implements ConsultCallback {
    final RetryUploadTask task;

    RetryProgressListener(RetryUploadTask task) {
        this.task = task;
    }

    @Override
    public void onStatusChanged(int index) {
        task.reportProgress(index);
    }

    @Override
    public void onResult(int success, int failed, int total, String error) {
    }
}
