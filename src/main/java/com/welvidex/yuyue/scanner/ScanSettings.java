/*
 * Immutable scan parameters that BleScanner reads directly. They are created through Builder,
 * where hardware batching defaults to true and the report delay to 0. With those defaults, each
 * result is delivered on its own, with no delay.
 */
package com.welvidex.yuyue.scanner;

/**
 * 扫描参数：扫描模式、报告延时（毫秒）、是否用硬件成批报告
 */
public class ScanSettings {
    final int scanMode;
    final long reportDelay;
    final boolean useHardwareBatching;

    ScanSettings(int scanMode, long reportDelay, boolean useHardwareBatching) {
        this.scanMode = scanMode;
        this.reportDelay = reportDelay;
        this.useHardwareBatching = useHardwareBatching;
    }

    public static class Builder {
        private int scanMode;
        private long reportDelay;
        /**
         * When true, the whole report delay is handed to the system scanner; when false,
         * BleScanner buffers results itself for that long.
         */
        private boolean useHardwareBatching = true;

        public Builder setScanMode(int mode) {
            scanMode = mode;
            return this;
        }

        public Builder setReportDelay(long millis) {
            reportDelay = millis;
            return this;
        }

        public Builder setUseHardwareBatching(boolean use) {
            useHardwareBatching = use;
            return this;
        }

        public ScanSettings build() {
            return new ScanSettings(scanMode, reportDelay, useHardwareBatching);
        }
    }
}
