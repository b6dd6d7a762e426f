/*
 * Pushes an upload progress value to the ID card screen's progress helper. The picture number is
 * uploadIndex + 1, so index 0 shows as 1, out of selectedPaths.size().
 */
package com.welvidex.gophar.ui.address;

class UploadProgressRunnable implements Runnable {

    final UploadIdCardActivity activity;
    final int position;

    UploadProgressRunnable(UploadIdCardActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.backPressHelper.updateProgress(position, activity.uploadIndex + 1, activity.selectedPaths.size());
    }
}
