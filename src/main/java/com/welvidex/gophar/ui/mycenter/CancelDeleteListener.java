/*
 * Dismisses the delete confirmation dialog when its cancel button is pressed, leaving the record
 * and the list untouched.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.DialogInterface;

/**
 * 取消删除时对应的侦听函数
 */
class CancelDeleteListener implements DialogInterface.OnClickListener {
    final RecommendActivity activity;

    CancelDeleteListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
