/*
 * Refreshes the sale countdown on the health-shop home fragment once per tick of a PeriodicTask,
 * splitting the fragment's remaining countdown time into a day value and an hour:minute:second
 * text. It reads and writes the fragment's fields directly: countdown, tickTimer, onsailDataTask
 * and the sale views. When the fixed end time is not after the server time, or the countdown
 * reaches zero while the tips read "距离结束", it switches the page to its ended look and stops and
 * clears the timer. When zero is reached while the tips read "距离开始", it starts the sale-data load
 * once.
 */
package com.welvidex.gophar.ui.healthgo;

import android.text.TextUtils;
import android.view.View;

import com.welvidex.gophar.util.PeriodicTask;
import com.welvidex.zunyiyun.R;

class CountdownListener implements PeriodicTask.TickCallback {
    final HealthGoHomeFragment page;
    /**
     * Both values are fixed at construction, so the ended-state check on every tick compares the
     * same two times; the live countdown comes from page.countdown instead.
     */
    final long endTime, serverTime;

    CountdownListener(HealthGoHomeFragment page, long endTime, long serverTime) {
        this.page = page;
        this.endTime = endTime;
        this.serverTime = serverTime;
    }

    @Override
    public void onTick(PeriodicTask task) {
        long period = this.page.countdown.getRemaining();
        // Hours, minutes and seconds are each taken from the full total and then reduced by the
        // next unit, so 90061000 ms gives days 1, hours 25 % 24 = 1, minutes 1501 % 60 = 1 and
        // seconds 90061 % 60 = 1, shown as "01" and "01:01:01".
        long days = period / (24 * 60 * 60 * 1000);
        long hours = period / (60 * 60 * 1000);
        if (hours >= 24) hours %= 24;
        long minutes = period / (60 * 1000);
        if (minutes >= 60) minutes %= 60;
        long seconds = period / 1000;
        if (seconds >= 60) seconds %= 60;
        // Values below 10 get a leading zero; larger values print as they are, so 120 days shows
        // as "120".
        String t1 = days < 10 ? "0" + days : days + "";
        String t2 = hours < 10 ? "0" + hours : hours + "";
        String t3 = minutes < 10 ? "0" + minutes : minutes + "";
        String t4 = seconds < 10 ? "0" + seconds : seconds + "";

        this.page.dayText.setText(t1);
        this.page.timeText.setText(t2 + ":" + t3 + ":" + t4);

        this.page.dayText.setVisibility(View.VISIBLE);
        this.page.timeText.setVisibility(View.VISIBLE);
        this.page.dayLabel.setVisibility(View.VISIBLE);

        // Compares the two fixed times, not the live countdown, so once the end is not after the
        // server time, this branch resets the page to its ended look ("抢购已结束", sale ended) on
        // every tick that gets here.
        if (endTime <= serverTime) {
            page.onsailTips.setText("抢购已结束");
            page.buyButton.setText("已结束");
            page.countdown = null;
            page.buyButton.setBackgroundResource(R.drawable.bg_btn_radius_gray);
            page.dayText.setText("");
            page.timeText.setText("");
            page.dayLabel.setVisibility(View.INVISIBLE);
            page.progressLayout.setVisibility(View.INVISIBLE);
            if (page.tickTimer != null) {
                page.tickTimer.stop();
                page.tickTimer = null;
            }
        } else {
            // Acts only at exactly zero remaining; the current tips text tells which phase has
            // just run out.
            if (page.countdown.getRemaining() == 0) {
                if (page.onsailTips.getText().toString().equals("距离开始")) {
                    // 高峰期开始
                    if (page.onsailDataTask == null) {
                        // The null check keeps repeated zero ticks from starting more than one
                        // load.
                        page.onsailDataTask = page.loadOnsailData();
                    }
                } else if (page.onsailTips.getText().toString().equals("距离结束")) {
                    // 高峰期结束
                    if (!TextUtils.isEmpty(page.onsailProduct.getCustomizedPic())) {
                        // The product's custom picture is fetched again and shown in gray by
                        // GiftImageCallback, but only when a picture path is set.
                        page.imageLoader.get(page.getAppClient().getImageUrl(page.onsailProduct.getCustomizedPic(), 0), new GiftImageCallback(this));
                    }

                    // The timer is stopped and cleared before the countdown is dropped, in the
                    // same order as the ended branch above.
                    if (page.tickTimer != null) {
                        page.tickTimer.stop();
                        page.tickTimer = null;
                    }
                    page.countdown = null;
                    page.onsailTips.setText("抢购已结束");
                    page.buyButton.setText("已结束");
                    page.dayText.setText("");
                    page.timeText.setText("");
                    page.buyButton.setBackgroundResource(R.drawable.bg_btn_radius_gray);
                    page.dayText.setVisibility(View.INVISIBLE);
                    page.timeText.setVisibility(View.INVISIBLE);
                    page.dayLabel.setVisibility(View.INVISIBLE);
                    page.progressLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
