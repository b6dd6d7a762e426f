package com.welvidex.gophar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import localserver.LocalServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a start: the backend stand-in runs on 127.0.0.1 and the app's own server setting (the
 * SharedPreferences ServerConfig reads) points at it before the app's process starts.
 */
public class StartHost extends MyApplication {
    @Override
    public void onCreate() {
        int port;
        try {
            // Port 0 picks a free port. A failed start aborts the app's onCreate.
            port = LocalServer.start(0, "stubs/localserver/data.json");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Written and committed before super.onCreate so the app reads this address and port on
        // its first read.
        getSharedPreferences("com.welvidex.zunyiyun.common.NetConfig:2", MODE_PRIVATE).edit()
                .putString("serviceAddr2", "127.0.0.1").putInt("servicePort2", port).commit();
        super.onCreate();
    }

    /** Lets the app's background loads answer and the main looper run, for some seconds of app time. */
    public static void settle(int seconds) {
        settleUntil(() -> false, seconds);
    }

    /** As settle, until done holds (at most the given seconds of app time); answers whether it held. */
    public static boolean settleUntil(BooleanSupplier done, int seconds) {
        // Each step advances the main looper 100 ms of app time and sleeps 50 ms of real time, so
        // background threads can answer. done is checked before every step, and settle never stops
        // early unless interrupted.
        for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        // Checked once more, so a condition met in the last step still counts.
        return done.getAsBoolean();
    }
}
