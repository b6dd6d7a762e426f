/*
 * Scan callback for the device search screen. It hands each result batch to the activity's
 * deviceAdapter through addScanResults. Scan failures and single-item reports go only to the base
 * ScanCallback.
 */
package com.welvidex.gophar.ui.measure;

import com.welvidex.yuyue.scanner.ScanCallback;
import com.welvidex.yuyue.scanner.ScanResult;

import java.util.List;

class DeviceSearchCallback extends ScanCallback {

    final DeviceSearchActivity activity;

    DeviceSearchCallback(DeviceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanResults(List<ScanResult> results) {
        //当搜索到蓝牙设备时，就填充设备适配器
        activity.deviceAdapter.addScanResults(results);
    }

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
    }

    @Override
    public void onScanItem(int type, ScanResult result) {
        super.onScanItem(type, result);
    }

}
