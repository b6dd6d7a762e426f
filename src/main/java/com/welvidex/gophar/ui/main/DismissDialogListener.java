/*
 * Dialog button handler that only dismisses the dialog. The stored fragment is not used by the
 * click.
 */
package com.welvidex.gophar.ui.main;

import android.content.DialogInterface;

/**
 * 对话框点击后关闭
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    DismissDialogListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
