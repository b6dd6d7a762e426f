/*
 * Wraps one platform scan result and exposes its device and advertisement record. Its constructor
 * is package-private, so instances are created inside the package, as BleScanner does.
 */
package com.welvidex.yuyue.scanner;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;

/**
 * 一个扫描到的设备
 */
public class ScanResult {
    private final android.bluetooth.le.ScanResult result;

    ScanResult(android.bluetooth.le.ScanResult result) {
        this.result = result;
    }

    public BluetoothDevice getDevice() {
        return result.getDevice();
    }

    public ScanRecord getScanRecord() {
        return result.getScanRecord();
    }
}
