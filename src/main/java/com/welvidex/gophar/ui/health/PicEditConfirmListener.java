/*
 * Holds one picture's path, remark, record id and list position and passes them to uploadImage
 * when the dialog's button is pressed. The values are captured at construction, so the click needs
 * no lookup in the picture list.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class PicEditConfirmListener implements DialogInterface.OnClickListener {
    final PicEditActivity activity;
    final String imagePath;
    final String remark;
    final long recordId;
    final int position;

    /**
     * 构造方法。
     */
    PicEditConfirmListener(PicEditActivity activity, String imagePath, String remark, long recordId, int position) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.remark = remark;
        this.recordId = recordId;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.uploadImage(imagePath, remark, recordId, position);
    }
}
