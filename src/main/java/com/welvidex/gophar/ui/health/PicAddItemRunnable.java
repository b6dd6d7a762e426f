/*
 * Appends an upload result to the case's picture list and refreshes the grid in the same run, so
 * the adapter and the list agree.
 */
package com.welvidex.gophar.ui.health;

class PicAddItemRunnable implements Runnable {
    final PicEditActivity.UploadThread task;

    /**
     * 构造方法。
     */
    PicAddItemRunnable(PicEditActivity.UploadThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.caseDetail.getPictures().add(task.uploadResult);
        task.activity.imageAdapter.notifyDataSetChanged();
    }
}
