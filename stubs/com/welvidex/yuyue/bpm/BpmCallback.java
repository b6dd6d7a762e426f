// Stand-in for the Yuwell meters' Bluetooth SDK (com.welvidex.yuyue): the blood-pressure meter's callbacks.
package com.welvidex.yuyue.bpm;

import com.welvidex.yuyue.ble.ConnectionEvent;

import java.util.Calendar;

public interface BpmCallback extends ConnectionEvent {
    void onBloodPressureResult(float systolic, float diastolic, float map, int unit, float pulseRate);

    void onCuffPressure(float pressure, int unit);

    void onCuffPressureChanged(float pressure);

    void onTimeSynced(Calendar calendar);

    void onMeasureStart();

    void onReady();

    void onConnected();

    void onConnectionLost();

    void onDisconnected();

    void onConnectFailed();

    void onNotify(String serviceUuid, int resultCode);

    void onIdle();

    void onScanStateChanged(boolean scanning);

    void onErrorCode(int code);

    void onFinish();
}
