/*
 * Forwards each upload percentage to ImageUploadTask as a progress update; the final result
 * callback does nothing.
 */
package com.welvidex.gophar.ui.consult;

import com.welvidex.client.upload.ConsultCallback;

class ImageUploadCallback implements ConsultCallback {
    final ImageUploadTask task;

    ImageUploadCallback(ImageUploadTask task) {
        this.task = task;
    }

    public void onResult(int nFlowID, int errID, int retCode, String desc) {
    }

    public void onStatusChanged(int percent) {
        task.reportProgress(percent);
    }
}
