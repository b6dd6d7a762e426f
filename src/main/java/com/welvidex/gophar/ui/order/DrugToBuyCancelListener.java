/*
 * When the store-loading progress dialog is cancelled, cancels any running store query with
 * interruption allowed and clears the activity's reference so a new query can start.
 */
package com.welvidex.gophar.ui.order;

import android.content.DialogInterface;

/**
 * 功能：待购药物界面－－药店信息加载进度对话框取消事件监听器
 */
class DrugToBuyCancelListener implements DialogInterface.OnCancelListener {
    final DrugToBuyActivity activity;

    DrugToBuyCancelListener(DrugToBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        if (activity.drugStoreTask != null) {
            activity.drugStoreTask.cancel(true);
            activity.drugStoreTask = null;
        }
    }
}
