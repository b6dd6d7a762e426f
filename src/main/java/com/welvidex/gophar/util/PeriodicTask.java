/*
 * Calls a callback repeatedly on the thread whose Looper the Handler bound to, waiting a fixed
 * interval between calls until stop. run reposts itself only while running is true, so stop, start
 * and interrupt all act through that flag and the pending post.
 */
package com.welvidex.gophar.util;

import android.os.Handler;

public class PeriodicTask implements Runnable {

    public interface TickCallback {
        void onTick(PeriodicTask task);
    }

    private Handler handler = new Handler();

    private long intervalMillis;
    private TickCallback callback;
    private boolean running = false;

    public PeriodicTask(long intervalMillis, TickCallback callback) {
        if (intervalMillis <= 0 || callback == null) {
            throw new IllegalArgumentException("intervalMillisecond<=0 || callback==null");
        }

        this.intervalMillis = intervalMillis;
        this.callback = callback;
    }


    public void start(boolean runNow) {
        if (runNow) {
            // runNow calls the callback synchronously, before the first delayed post is scheduled.
            callback.onTick(this);
        }

        running = true;
        handler.postDelayed(this, intervalMillis);
    }


    public void start() {
        start(false);
    }


    public void stop() {
        running = false;
        handler.removeCallbacks(this);
    }


    /**
     * 立即执行一次，并从现在起重新计时
     */
    public void interrupt() {
        // The next tick runs now and the interval restarts from it. On a stopped task this fires
        // once and does not reschedule.
        handler.removeCallbacks(this);
        handler.post(this);
    }

    @Override
    public void run() {
        callback.onTick(this);

        // Checked after the callback, so calling stop inside onTick ends the cycle.
        if (running) {
            handler.postDelayed(this, intervalMillis);
        }
    }
}
