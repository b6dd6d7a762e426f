/*
 * Scan filter holding a single service UUID and created through Builder; BleScanner copies the
 * UUID into a platform filter. A Builder on which setServiceUuid is never called produces a filter
 * with a null UUID.
 */
package com.welvidex.yuyue.scanner;

import android.os.ParcelUuid;

/**
 * 按服务标识过滤扫描结果
 */
public class ScanFilter {
    final ParcelUuid serviceUuid;

    ScanFilter(ParcelUuid serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public static class Builder {
        private ParcelUuid serviceUuid;

        public Builder setServiceUuid(ParcelUuid uuid) {
            serviceUuid = uuid;
            return this;
        }

        public ScanFilter build() {
            return new ScanFilter(serviceUuid);
        }
    }
}
