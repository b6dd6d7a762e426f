// Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi): no native library or key check to do here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
