/*
 * Carries one upload-progress report to the UI thread and forwards it to CommentActivity's upload
 * dialog, adding one to images.
 */
package com.welvidex.gophar.ui.comment;

class ProgressUpdateRunnable implements Runnable{
    final CommentActivity activity;
    final int mode;
    final int images;
    final int pagesPerImage;

    ProgressUpdateRunnable(CommentActivity activity, int mode, int images, int pagesPerImage) {
        this.activity = activity;
        this.mode = mode;
        this.images = images;
        this.pagesPerImage = pagesPerImage;
    }

    @Override
    public void run() {
        activity.uploader.updateProgress(mode, images+1, pagesPerImage);
    }
}
