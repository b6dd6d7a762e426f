// Stand-in for the Yuwell meters' Bluetooth SDK (com.welvidex.yuyue): a meter connection. The meters are the lines of
// a setting on this machine (file named by -Dyuyue.meters, default stubs/yuyue/meters.properties):
// <address>=<name>|<reading>; connecting to a listed meter delivers its reading through the app's callbacks.
package com.welvidex.yuyue.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public abstract class DeviceConnection<E extends ConnectionEvent> {
    protected E callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

    public void connect(BluetoothDevice device) {
        final String meter = meters().getProperty(device.getAddress());
        if (meter == null || meter.indexOf('|') < 0) {
            handler.post(new Runnable() { public void run() { onConnectFailed(); } });
            return;
        }
        connected = true;
        handler.post(new Runnable() {
            public void run() {
                onConnected();
                onReading(meter.substring(meter.indexOf('|') + 1).trim().split("\\s*,\\s*"));
            }
        });
    }

    public void disconnect() {
        if (connected) {
            connected = false;
            onDisconnected();
        }
    }

    public void stopScan() {
    }

    protected abstract void onConnected();

    protected abstract void onReading(String[] values);

    protected abstract void onDisconnected();

    protected abstract void onConnectFailed();

    static Properties meters() {
        Properties meters = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(
                System.getProperty("yuyue.meters", "stubs/yuyue/meters.properties")), "UTF-8")) {
            meters.load(in);
        } catch (Exception e) {
            // no setting: no meters
        }
        return meters;
    }
}
