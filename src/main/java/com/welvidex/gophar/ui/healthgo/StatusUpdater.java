/*
 * Runnable that updates the comment upload dialog to show "current image of total". It reads
 * uploadIndex and the image count from the activity when it runs.
 */
package com.welvidex.gophar.ui.healthgo;

class StatusUpdater implements Runnable {
    final ProductsCommentActivity activity;
    final int requestId;

    StatusUpdater(ProductsCommentActivity activity, int requestId) {
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // uploadIndex is zero-based. With index 1 of 3 images this calls updateProgress(requestId,
        // 2, 3).
        activity.uploader.updateProgress(requestId, activity.uploadIndex + 1, activity.allImageUrls.size());
    }
}
