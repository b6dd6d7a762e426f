/*
 * Turns a batch of Bluetooth scan results into a connection to one known device. The activity's
 * indexAddr is the address wanted. On the first match, both the activity's scan and the
 * connection's scan are stopped before connect is called.
 */
package com.welvidex.gophar.ui.measure;

import android.util.Log;

import com.welvidex.yuyue.scanner.ScanCallback;
import com.welvidex.yuyue.scanner.ScanResult;

import java.util.List;

class GlsScanCallback extends ScanCallback {
    final GlsResultActivity activity;

    GlsScanCallback(GlsResultActivity lsResultActivity) {
        activity = lsResultActivity;
    }

    @Override
    public void onScanResults(List<ScanResult> results) {
        for (int i = 0; i < results.size(); i++) {
            String addr = results.get(i).getDevice().getAddress();
            Log.e("bluetooth", "indexmacaddr-----" + activity.indexAddr + "-----addr-----" + addr);
            // indexAddr must be non-null here, because equals is called on it for every result.
            if (!activity.indexAddr.equals(addr)) {
                continue;
            }
            activity.device = results.get(i).getDevice();
            activity.stopScan();
            activity.connection.stopScan();
            if (activity.device != null) {
                activity.connection.connect(activity.device);
            } else {
                activity.toastShortInfo("请打开设备");
            }
            // Only the first matching result is used; later results in the batch are ignored.
            break;
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        // A failed scan only shows a toast; no retry is started here.
        activity.toastShortInfo("未搜索到设备");
    }

    @Override
    public void onScanItem(int callbackType, ScanResult result) {
        super.onScanItem(callbackType, result);
    }
}
