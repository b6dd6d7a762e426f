/*
 * Dialog click handler that closes the dialog and then passes its three stored strings unchanged
 * to the fragment's setUserRegion.
 */
package com.welvidex.gophar.ui.main;

import android.content.DialogInterface;

/**
 * 对话框点击后关闭并设置用户区域
 */

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    final String key;
    final String value;
    final String extra;

    /**
     * Holds the strings until the click, then forwards them in the same key, value, extra order.
     */
    ConfirmDialogListener(HomeFragment fragment, String key, String value, String extra) {
        this.fragment = fragment;
        this.key = key;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        fragment.setUserRegion(key, value, extra);
    }
}
