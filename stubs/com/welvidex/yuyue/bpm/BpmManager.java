// Stand-in for the Yuwell meters' Bluetooth SDK (com.welvidex.yuyue): the blood-pressure meter (Bluetooth Blood
// Pressure service). Its reading in the setting is "systolic,diastolic,pulse[,unit]" (unit 0 mmHg, 1 kPa).
package com.welvidex.yuyue.bpm;

import android.content.Context;

import com.welvidex.yuyue.ble.DeviceConnection;

import java.util.UUID;

public class BpmManager extends DeviceConnection<BpmCallback> {
    public static final UUID SERVICE_UUID = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb");
    private static BpmManager instance;

    public static synchronized BpmManager getInstance(Context context) {
        if (instance == null) instance = new BpmManager();
        return instance;
    }

    public void setBpmCallback(BpmCallback callback) {
        this.callback = callback;
    }

    protected void onConnected() {
        callback.onConnected();
    }

    protected void onReading(String[] values) {
        float systolic = Float.parseFloat(values[0]), diastolic = Float.parseFloat(values[1]);
        int unit = values.length > 3 ? Integer.parseInt(values[3]) : 0;
        callback.onMeasureStart();
        callback.onBloodPressureResult(systolic, diastolic, diastolic + (systolic - diastolic) / 3, unit,
                Float.parseFloat(values[2]));
    }

    protected void onDisconnected() {
        callback.onDisconnected();
    }

    protected void onConnectFailed() {
        callback.onConnectFailed();
    }
}
