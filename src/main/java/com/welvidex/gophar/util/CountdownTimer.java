/*
 * Counts down from currentTime toward destTime using the wall-clock time elapsed since start().
 * Both values must be in milliseconds, because the elapsed time comes from
 * System.currentTimeMillis. Until start() has been called, getRemaining returns 0.
 */
package com.welvidex.gophar.util;

public class CountdownTimer {

    private long startedAt;

    private long elapsed;

    private long currentTime;

    private long destTime;

    public CountdownTimer(long currentTime, long destTime) {
        this.currentTime = currentTime;
        this.destTime = destTime;
    }

    /**
     * Rejects negative times, then resets the start mark; calling it again restarts the countdown.
     */
    public void start() {
        if (currentTime < 0 || destTime < 0) {
            throw new IllegalArgumentException("currentTime<0 || destTime <0");
        }

        startedAt = System.currentTimeMillis();
        elapsed = 0;
    }

    public long getRemaining() {
        long currentTimeMillis;
        long remaining = 0;

        if (startedAt > 0 && currentTime < destTime) {
            currentTimeMillis = System.currentTimeMillis();
            // If the clock went backwards, keep the elapsed time instead of shrinking it
            if (currentTimeMillis - startedAt < elapsed) {
                startedAt = currentTimeMillis - elapsed;
            } else {
                elapsed = currentTimeMillis - startedAt;
            }

            // Example: currentTime 1000 and destTime 61000, read 20000 ms after start, give 61000
            // - 1000 - 20000 = 40000. Once elapsed reaches 60000, the result stays 0.
            if (currentTime + elapsed < destTime) {
                remaining = destTime - currentTime - elapsed;
            }
        }

        return remaining;
    }
}
