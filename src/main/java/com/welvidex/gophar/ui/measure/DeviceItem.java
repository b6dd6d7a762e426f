/*
 * Wraps one Bluetooth scan result for a device list, copying its device, its advertised name (null
 * without a scan record) and its address, and starting unchecked.
 */
package com.welvidex.gophar.ui.measure;

import android.bluetooth.BluetoothDevice;

import com.welvidex.yuyue.scanner.ScanResult;

public class DeviceItem {
    public BluetoothDevice device;
    public String name;
    public String address;
    public boolean checked;

    public DeviceItem(ScanResult result) {
        this.device = result.getDevice();
        this.name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
        this.address = result.getDevice().getAddress();
        this.checked = false;
    }

    /**
     * Two results match when their device addresses are equal, whatever names they report.
     */
    public boolean matches(ScanResult result) {
        return this.device.getAddress().equals(result.getDevice().getAddress());
    }
}
