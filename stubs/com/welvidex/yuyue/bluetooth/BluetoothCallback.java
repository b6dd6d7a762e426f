// Stand-in for the Yuwell meters' Bluetooth SDK (com.welvidex.yuyue): the glucose meter's callbacks.
package com.welvidex.yuyue.bluetooth;

import com.welvidex.yuyue.ble.ConnectionEvent;

public interface BluetoothCallback extends ConnectionEvent {
    void onDatasetChanged();

    void onCurrentMeasureValue(float value, int dataType);

    void onError(String message, int errorCode);

    void onDeviceConnected();

    void onDeviceDisconnecting();

    void onDeviceDisconnected();

    void onLinklossOccur();

    void onDeviceReady();

    void onBondingRequired();

    void onBonded();

    void onDeviceNotSupported();

    void onServicesDiscovered(boolean optionalServicesFound);

    void onBatteryValueReceived(int value);
}
