/*
 * Loads one store's details by id in the background and, once back on the UI thread, opens the
 * store screen with them under the "store_info" extra. It clears the activity's drugStoreTask
 * field and dismisses the store progress dialog before acting, so another query can start; a
 * failed fetch is reported in a toast that includes the error message.
 */
package com.welvidex.gophar.ui.order;

import android.content.Intent;
import android.os.AsyncTask;

import com.welvidex.gophar.ui.drugstore.DrugStoreActivity;
import com.welvidex.model.StoreInfo;

/**
 * 功能：查询药店信息
 */
class DrugStoreQueryTask extends AsyncTask<Void, Integer, StoreInfo> {
    Exception error;
    final DrugToBuyActivity activity;
    final long storeId;

    DrugStoreQueryTask(DrugToBuyActivity activity, long storeId) {
        this.activity = activity;
        this.storeId = storeId;
    }

    @Override
    protected StoreInfo doInBackground(Void... param) {
        StoreInfo store = null;
        try {
            store = activity.getAppClient().getStoreInfo(storeId);
        } catch (Exception err) {
            error = err;
        }
        return store;
    }

    @Override
    protected void onPostExecute(StoreInfo storeInfo) {
        onDrugStoreResult(storeInfo);
    }

    protected void onDrugStoreResult(StoreInfo storeInfo) {
        activity.drugStoreTask = null;
        activity.storeProgress.dismiss();
        if (error == null) {
            Intent it = new Intent();
            it.setClass(activity, DrugStoreActivity.class);
            it.putExtra("store_info", storeInfo);
            activity.startActivity(it);
        } else {
            activity.toastShortInfo("获取药店信息失败," + error.getMessage());
        }
    }
}
