/*
 * Handles "showStore": it reads a store id, shows a cancellable progress dialog and fetches the
 * store's details on a background task through the host's app client. On success it opens the
 * store map screen with those details and reports success. On failure it shows a toast with the
 * exception message and reports CODE_FAIL. The host must be a BaseActivity, which is kept in a
 * field for the task to use.
 */
package com.welvidex.gophar.cordova;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.welvidex.model.StoreInfo;
import com.welvidex.cordova.CallbackContext;
import com.welvidex.cordova.CordovaArgs;
import com.welvidex.cordova.CordovaPlugin;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.drugstore.DrugStoreActivity;
import com.welvidex.widget.ProgressDialog.MyProgress;

import java.util.concurrent.Executors;

/**
 * 跳转地图
 */
public class MapPlugin extends CordovaPlugin {
    /**
     * Set in showStore before the task starts; the background task and onPostExecute both read it.
     */
    BaseActivity baseActivity;
    CallbackContext callbackContext;
    /**
     * Created for each fetch and dismissed in onPostExecute.
     */
    MyProgress dialog;

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
        if (action.equals("showStore")) {
            showStore(args);
            return true;
        }
        return false;
    }


    private void showStore(CordovaArgs args) {
        if (cordova.getActivity() instanceof BaseActivity) {
            baseActivity = (BaseActivity) cordova.getActivity();
            try {
                long storeId = args.getLong(0);
                showGetStoreInfoProgressDialog(storeId);
            } catch (Exception e) {
                callbackContext.error(CordovaErrorCode.CODE_FAIL);
            }
        } else {
            callbackContext.error(CordovaErrorCode.CODE_SYSTEM_ERROR);
        }
    }


    private void showGetStoreInfoProgressDialog(long storeId) {
        // Only one fetch runs at a time, so a call made during a running fetch starts nothing.
        if (orderStoreInfoTask == null) {
            dialog = new MyProgress(baseActivity, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling with interruption means AsyncTask skips onPostExecute. Clearing
                    // the field lets the next showStore start a new fetch.
                    if (orderStoreInfoTask != null) {
                        orderStoreInfoTask.cancel(true);
                        orderStoreInfoTask = null;
                    }
                }
            });
            dialog.showDialog("请稍候");
            orderStoreInfoTask = getOrderStoreInfoAsyncTask(storeId);
        }
    }

    /**
     * 跳转到地图界面
     *
     * @param info 药店信息
     */
    final void gotoMapActivity(StoreInfo info) {
        Intent intent = new Intent(cordova.getActivity(), DrugStoreActivity.class);
        intent.putExtra("store_info", info);
        cordova.getActivity().startActivity(intent);
    }

    AsyncTask orderStoreInfoTask = null;

    private AsyncTask getOrderStoreInfoAsyncTask(final long storeId) {
        return new AsyncTask<Void, Void, StoreInfo>() {
            Exception e;

            @Override
            protected StoreInfo doInBackground(Void... voids) {
                StoreInfo info = null;
                try {
                    info = baseActivity.getAppClient().getStoreInfo(storeId);
                } catch (Exception e) {
                    // The exception is kept so that onPostExecute, on the UI thread, can show its
                    // message and report the error.
                    this.e = e;
                }
                return info;
            }

            @Override
            protected void onPostExecute(StoreInfo info) {
                orderStoreInfoTask = null;
                dialog.dismiss();
                // Success depends only on there being no exception, so a null info with no
                // exception still opens the map screen.
                if (e == null) {
                    gotoMapActivity(info);
                    callbackContext.success();
                } else {
                    baseActivity.toastShortInfo("获取药店信息失败," + e.getMessage());
                    callbackContext.error(CordovaErrorCode.CODE_FAIL);
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }
}
