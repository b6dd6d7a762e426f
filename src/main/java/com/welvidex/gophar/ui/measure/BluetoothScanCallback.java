/*
 * Scan callback that looks for the one device whose address equals the activity's indexAddr. On
 * the first match it stores the device, stops scanning and connects through bleClient. A failed
 * scan shows a "未搜索到设备" toast.
 */
package com.welvidex.gophar.ui.measure;

import android.util.Log;

import com.welvidex.yuyue.scanner.ScanCallback;
import com.welvidex.yuyue.scanner.ScanResult;

import java.util.List;

class BluetoothScanCallback extends ScanCallback {

    final BpmResultActivity activity;

    BluetoothScanCallback(BpmResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanResults(List<ScanResult> results) {
        // The loop breaks at the first matching result. indexAddr must be set before scanning
        // starts, because equals is called on it for every result.
        for (int i = 0;i <results.size();i++) {
            String mac = results.get(i).getDevice().getAddress();
            Log.e("bluetooth","indexmacaddr-----"+activity.indexAddr+"-----addr-----"+mac);
            if (activity.indexAddr.equals(mac)) {
                activity.device = results.get(i).getDevice();
                activity.stopScan();
                if (activity.device!=null)
                activity.bleClient.connect(activity.device);
                else
                    activity.toastShortInfo("请打开设备");
                break;
            }
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        activity.toastShortInfo("未搜索到设备");
    }

    @Override
    public void onScanItem(int type, ScanResult result) {
        super.onScanItem(type, result);
    }
}
