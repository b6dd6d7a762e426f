/*
 * Runnable that forwards an image upload progress step to the activity's imagePicker. It adds one
 * to success before passing it on, with id and fail unchanged.
 */
package com.welvidex.gophar.ui.healthgo;

class ResultUpdater implements Runnable {
    final ApplyForMerchandiseActivity activity;
    final int id;
    final int success;
    final int fail;

    ResultUpdater(ApplyForMerchandiseActivity activity, int id, int success, int fail) {
        this.activity = activity;
        this.id = id;
        this.success = success;
        this.fail = fail;
    }

    @Override
    public void run() {
        // Example: id 3, success 0, fail 2 calls updateProgress(3, 1, 2).
        activity.imagePicker.updateProgress(id, success + 1, fail);
    }
}
