/*
 * Button listener that dismisses the dialog it belongs to, whichever button was pressed.
 */
package com.welvidex.gophar.ui.message;

import android.content.DialogInterface;

/**
 * 关闭对话框的监听器
 */
class DismissListener implements DialogInterface.OnClickListener {
    final MessageListActivity activity;

    DismissListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
