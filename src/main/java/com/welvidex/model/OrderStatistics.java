/*
 * Holds order counters for several time spans and outcomes, plus a last update value. It has no
 * JSON parsing, so every field stays 0 until a caller sets it, and each setter stores its argument
 * as given.
 */
package com.welvidex.model;

public class OrderStatistics {
    private long lastUpdateTime;
    /**
     * The setters do not check that todayCount ≤ weekCount ≤ monthCount, or that the outcome
     * counts add up to totalCount, so keeping the counters consistent is up to the caller.
     */
    private int todayCount;
    private int weekCount;
    private int monthCount;
    private int totalCount;
    private int successCount;
    private int failCount;
    private int pendingCount;
    private int cancelCount;

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getTodayCount() {
        return todayCount;
    }

    public void setTodayCount(int todayCount) {
        this.todayCount = todayCount;
    }

    public int getWeekCount() {
        return weekCount;
    }

    public void setWeekCount(int weekCount) {
        this.weekCount = weekCount;
    }

    public int getMonthCount() {
        return monthCount;
    }

    public void setMonthCount(int monthCount) {
        this.monthCount = monthCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public int getCancelCount() {
        return cancelCount;
    }

    public void setCancelCount(int cancelCount) {
        this.cancelCount = cancelCount;
    }
}
