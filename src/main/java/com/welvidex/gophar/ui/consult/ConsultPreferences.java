/*
 * Keeps two video mode values in SharedPreferences, wifiType and mobileType, both defaulting to 1.
 * getVideoMode and setVideoMode use wifiType when the detector reports network type 1 and
 * mobileType otherwise. Each set writes both values back with commit.
 */
package com.welvidex.gophar.ui.consult;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvidex.gophar.util.NetworkTypeDetector;

public class ConsultPreferences {
    private final Context context;
    private final NetworkTypeDetector settings;
    private int wifiType = 1;
    private int mobileType = 1;

    public ConsultPreferences(Context context, NetworkTypeDetector settings)
    {
        this.context = context;
        this.settings = settings;
        loadConfig();
    }

    private void loadConfig() {
        // Mode 0 is Context.MODE_PRIVATE; the same file name is used when saving.
        SharedPreferences sp = this.context.getSharedPreferences("com.welvidex.zunyiyun.ui.consult.ConsultConfig", 0);
        // A stored value replaces the field's default only when the key exists.
        this.wifiType = sp.getInt("wifiType", this.wifiType);
        this.mobileType = sp.getInt("mobileType", this.mobileType);
    }

    private void saveConfig() {
        SharedPreferences sp = this.context.getSharedPreferences("com.welvidex.zunyiyun.ui.consult.ConsultConfig", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("wifiType", this.wifiType);
        editor.putInt("mobileType", this.mobileType);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public int getVideoMode() {
        return this.settings.getNetworkType() == 1 ? this.wifiType : this.mobileType;
    }

    public void setVideoMode(int type) {
        if (this.settings.getNetworkType() == 1) {
            this.wifiType = type;
        } else {
            this.mobileType = type;
        }

        saveConfig();
    }
}
