/*
 * Closes the dialog whose button was pressed; onClick never uses the stored activity.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final PicEditActivity activity;

    /**
     * 构造方法。
     */
    DismissDialogListener(PicEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
