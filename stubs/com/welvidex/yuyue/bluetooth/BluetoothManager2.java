// Stand-in for the Yuwell meters' Bluetooth SDK (com.welvidex.yuyue): the glucose meter (Bluetooth Glucose service).
// Its reading in the setting is "concentration,unit" as the Glucose Measurement gives them (unit 0 kg/L, 1 mol/L).
package com.welvidex.yuyue.bluetooth;

import android.content.Context;

import com.welvidex.yuyue.ble.DeviceConnection;

import java.util.UUID;

public class BluetoothManager2 extends DeviceConnection<BluetoothCallback> {
    public static final UUID SERVICE_UUID = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb");
    private static BluetoothManager2 instance;

    public static synchronized BluetoothManager2 getInstance(Context context) {
        if (instance == null) instance = new BluetoothManager2();
        return instance;
    }

    public void setCallback(BluetoothCallback callback) {
        this.callback = callback;
    }

    protected void onConnected() {
        callback.onDeviceConnected();
        callback.onDeviceReady();
    }

    protected void onReading(String[] values) {
        callback.onCurrentMeasureValue(Float.parseFloat(values[0]), Integer.parseInt(values[1]));
        callback.onDatasetChanged();
    }

    protected void onDisconnected() {
        callback.onDeviceDisconnected();
    }

    protected void onConnectFailed() {
        callback.onError("device not found", 133);
    }
}
