/*
 * Posts a picture upload progress value to the edit screen's progress helper, together with the
 * current index and the number of image paths.
 */
package com.welvidex.gophar.ui.address;

class ProgressUpdateRunnable implements Runnable {

    final AddressEditActivity activity;
    final int position;

    ProgressUpdateRunnable(AddressEditActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.backPressHelper.updateProgress(position, activity.index, activity.imagePaths.size());
    }
}
