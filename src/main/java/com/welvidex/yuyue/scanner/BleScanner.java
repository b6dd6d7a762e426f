/*
 * Adapts android.bluetooth.le scanning to the app's own ScanFilter, ScanSettings, ScanCallback and
 * ScanResult types. Each app callback gets one Wrapper, kept in a map. The Wrapper is the system
 * callback, the Runnable that flushes buffered results, and the key for stopping. Without hardware
 * batching, the report delay is applied in software by buffering results in the Wrapper. With it,
 * the delay goes to the system and its batches are forwarded directly.
 */
package com.welvidex.yuyue.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 蓝牙低功耗扫描器：基于 android.bluetooth.le；不用硬件成批报告时，由本类按报告延时把结果成批交给回调
 */
public class BleScanner {
    private static BleScanner instance;
    /**
     * Keyed by app callback; each callback has at most one active scan because startScan stops any
     * earlier one first.
     */
    private final Map<ScanCallback, Wrapper> wrappers = new HashMap<ScanCallback, Wrapper>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized BleScanner getInstance() {
        if (instance == null) instance = new BleScanner();
        return instance;
    }

    public void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter != null ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            // When there is no adapter or LE scanner, the failure is reported synchronously
            // through the callback instead of being thrown.
            callback.onScanFailed(android.bluetooth.le.ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
            return;
        }
        stopScan(callback);
        List<android.bluetooth.le.ScanFilter> leFilters = new ArrayList<android.bluetooth.le.ScanFilter>();
        for (ScanFilter filter : filters) {
            // Only each filter's service UUID is carried over; an empty list means no filtering.
            leFilters.add(new android.bluetooth.le.ScanFilter.Builder().setServiceUuid(filter.serviceUuid).build());
        }
        // Splits the delay. A reportDelay of 5000 with hardware batching gives a system delay of
        // 5000 and a wrapper delay of 0. Without hardware batching it gives a system delay of 0
        // and a wrapper delay of 5000.
        long hardwareDelay = settings.useHardwareBatching ? settings.reportDelay : 0;
        Wrapper wrapper = new Wrapper(callback, settings.reportDelay - hardwareDelay);
        wrappers.put(callback, wrapper);
        scanner.startScan(leFilters, new android.bluetooth.le.ScanSettings.Builder().setScanMode(settings.scanMode)
                .setReportDelay(hardwareDelay).build(), wrapper);
    }

    public void stopScan(ScanCallback callback) {
        Wrapper wrapper = wrappers.remove(callback);
        if (wrapper == null) return;
        // Cancels a pending flush so that buffered results of the stopped scan are not delivered.
        handler.removeCallbacks(wrapper);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter != null ? adapter.getBluetoothLeScanner() : null;
        if (scanner != null) scanner.stopScan(wrapper);
    }

    // 把系统回调转给应用的回调；有报告延时时先攒起来，到时一并报告
    private class Wrapper extends android.bluetooth.le.ScanCallback implements Runnable {
        final ScanCallback callback;
        final long reportDelay;
        final List<ScanResult> pending = new ArrayList<ScanResult>();

        Wrapper(ScanCallback callback, long reportDelay) {
            this.callback = callback;
            this.reportDelay = reportDelay;
        }

        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            // A zero or negative delay forwards each result immediately through onScanItem.
            if (reportDelay <= 0) {
                callback.onScanItem(callbackType, new ScanResult(result));
                return;
            }
            // The first buffered result schedules the flush, so results are gathered for
            // reportDelay ms from that result; after a flush, the next result opens a new window.
            if (pending.isEmpty()) handler.postDelayed(this, reportDelay);
            pending.add(new ScanResult(result));
        }

        @Override
        public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
            List<ScanResult> list = new ArrayList<ScanResult>();
            for (android.bluetooth.le.ScanResult result : results) list.add(new ScanResult(result));
            callback.onScanResults(list);
        }

        @Override
        public void onScanFailed(int errorCode) {
            callback.onScanFailed(errorCode);
        }

        @Override
        public void run() {
            List<ScanResult> list = new ArrayList<ScanResult>(pending);
            pending.clear();
            // Delivers only if this wrapper is still the one registered, so a flush that runs
            // after stopScan or a restart is dropped.
            if (wrappers.get(callback) == this) callback.onScanResults(list);
        }
    }
}
