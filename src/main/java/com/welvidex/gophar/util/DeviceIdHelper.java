/*
 * Produces a device identifier through the fallback chain in getDeviceId2. It uses the telephony
 * device ID when that passes a sanity check, and otherwise a UUID read back from a deviceId file
 * in a gophar folder on external storage. If neither is available, it generates a fresh UUID and
 * writes it to that file so later calls read the same value. Each step returns null on failure,
 * which passes control to the next step.
 */
package com.welvidex.gophar.util;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

public class DeviceIdHelper {
    /**
     * SD卡上存放deviceId的文件
     */
    private static File getDeviceIdFile() {
        File dir = new File(Environment.getExternalStorageDirectory(), "gophar");
        dir.mkdirs();
        return new File(dir, "deviceId");
    }

    /**
     * 读取SD卡上deviceId文件存的deviceId。如果文件不存在，则返回null
     */
    private static String readStoredDeviceId() {
        String deviceId = null;
        try {
            FileInputStream is = new FileInputStream(getDeviceIdFile());
            // Reads exactly 36 bytes, the length of UUID.toString output; a file that yields fewer
            // bytes in one read gives null.
            byte[] bytes = new byte[36];
            if (is.read(bytes) == bytes.length) {
                deviceId = new String(bytes, "UTF-8");
                // Checks the 8-4-4-4-12 layout of digits and lowercase letters, so a corrupted
                // file is treated as missing.
                if (!deviceId.matches("[0-9a-z]{8}-[0-9a-z]{4}-[0-9a-z]{4}-[0-9a-z]{4}-[0-9a-z]{12}")) {
                    deviceId = null;
                }
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            deviceId = null;
        }
        return deviceId;
    }

    /**
     * 随机生成UUID写入SD卡上deviceId文件
     */
    private static String writeNewUuid() {
        String deviceId = null;
        try {
            // false truncates any existing file before the new UUID is written.
            FileOutputStream os = new FileOutputStream(getDeviceIdFile(), false);
            deviceId = UUID.randomUUID().toString();
            os.write(deviceId.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            deviceId = null;
        }
        return deviceId;
    }

    /**
     * 读取硬件IMEI
     */
    private static String readTelephonyDeviceId(Context context) {
        String deviceId = null;

        try {
            // Any exception here, for example from a missing permission, leaves deviceId null and
            // falls through to the checks below.
            TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = manager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reject IDs made of one repeated character
        if (!TextUtils.isEmpty(deviceId) && deviceId.length() > 10) {
            // IDs of 10 characters or fewer are rejected as well, and fifteen zeros leave
            // prohibited true, so the method returns null.
            char ch = deviceId.charAt(0);
            boolean prohibited = true;
            for (int i = 0; i < deviceId.length(); i++) {
                if (deviceId.charAt(i) != ch) {
                    prohibited = false;
                    break;
                }
            }
            return prohibited ? null : deviceId;
        }
        return null;
    }

    public static String getDeviceId2(Context context) {
        // 首先尝试读取IMEI
        String deviceId = readTelephonyDeviceId(context);
        // 如果IMEI无法获取，则读取SD卡存的随机数
        if (null == deviceId) {
            deviceId = readStoredDeviceId();
        }
        // 如果SD卡上的随机数也无法获取，则随机生成一个，并写SD卡，以便以后使用
        if (null == deviceId) {
            deviceId = writeNewUuid();
        }
        // Can still be null when the telephony ID, the stored file and the write all fail.
        return deviceId;
    }
}
