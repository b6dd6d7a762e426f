/*
 * Ends a multi-picture upload: it clears the uploading flag, closes the progress dialog, reports
 * the counts and sets RESULT_OK.
 */
package com.welvidex.gophar.ui.health;

import android.app.Activity;

class PicUploadDoneRunnable implements Runnable {
    final PicEditActivity.UploadThread task;

    /**
     * 构造方法。
     */
    PicUploadDoneRunnable(PicEditActivity.UploadThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.uploading = false;
        task.activity.progressDialog.dismiss();
        // currentIndex is the last finished index; with five paths and currentIndex 2 the message
        // reports 3 uploaded and 2 failed.
        task.activity.toastLongInfo("上传成功：" + (task.currentIndex + 1) + "张,失败：" + (task.imagePaths.size() - task.currentIndex - 1) + "张");
        task.activity.setResult(Activity.RESULT_OK);
    }
}
