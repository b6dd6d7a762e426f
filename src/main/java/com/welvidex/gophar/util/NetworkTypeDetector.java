/*
 * Maps the active connection to a small code: 0 none, 1 WiFi, 2 GPRS, 3 other mobile and 4 LTE.
 */
package com.welvidex.gophar.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络检测类
 *
 */
public class NetworkTypeDetector {
    final ConnectivityManager connectivityManager;

    public NetworkTypeDetector(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    // 返回当前网络类型：0 无网络，1 WiFi，2 GPRS，3 其他移动网络，4 LTE
    public int getNetworkType() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        // No active network, for example airplane mode, gives 0.
        if (info == null) {
            return 0;
        }

        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS
                    || info.getSubtype() == TelephonyManager.NETWORK_TYPE_HSDPA
                    || info.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || info.getSubtype() == TelephonyManager.NETWORK_TYPE_TD_SCDMA) {
                return 3;// 3G
            }
            if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {
                return 4;//4g
            }

            if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS) {
                return 2;// 2G
            }

            // Any mobile subtype not listed above, for example EDGE or HSPA, is also reported as
            // 3.
            return 3;
        }

        // Active networks that are neither WiFi nor mobile, such as Ethernet, are reported as 0,
        // the same as no network.
        return 0;
    }
}
