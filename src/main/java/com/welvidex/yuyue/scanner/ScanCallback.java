/*
 * Receives scan events; every method has an empty default, so subclasses override only the
 * single-result, batch or failure events they need.
 */
package com.welvidex.yuyue.scanner;

import java.util.List;

/**
 * 扫描结果回调
 */
public abstract class ScanCallback {
    public void onScanItem(int callbackType, ScanResult result) {
    }

    public void onScanResults(List<ScanResult> results) {
    }

    public void onScanFailed(int errorCode) {
    }
}
