/*
 * Runs a promotion countdown on the home fragment, called on each tick of a PeriodicTask. It first
 * compares the product's end time with its system date to detect an ended promotion. Otherwise it
 * reads the fragment's shared countdownTimer and writes two-digit days, hours, minutes and seconds
 * into four text views. The text of statusText doubles as state: "距离开始" means the timer counts
 * toward the start, and "距离结束" means it counts toward the end. Reaching zero in the end phase, or
 * finding an ended promotion, zeroes the display, shows the gift image and stops the task.
 */
package com.welvidex.gophar.ui.main;

import android.text.TextUtils;
import android.view.View;

import com.welvidex.gophar.util.CountdownTimer;
import com.welvidex.gophar.util.PeriodicTask;
import com.welvidex.model.Product;
import com.welvidex.zunyiyun.R;

class CountdownListener implements PeriodicTask.TickCallback {
    final HomeFragment fragment;
    final Product info;

    CountdownListener(HomeFragment fragment, Product info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onTick(PeriodicTask task) {
        // The ended-promotion check runs before the timer is read, so a stale timer is never
        // displayed. The task is stopped so that no later tick overwrites "已结束".
        if (info.getPromotEndTime() < info.getSysDate()) {
            fragment.daysText.setText("00");
            fragment.hoursText.setText("00");
            fragment.minutesText.setText("00");
            fragment.secondsText.setText("00");
            fragment.giftImageView.setVisibility(View.VISIBLE);
            fragment.giftImageView.setImageDrawable(fragment.activity.getResources().getDrawable(R.drawable.icon_health_gift_02));
            fragment.defaultImage.setVisibility(View.GONE);
            fragment.statusText.setText("已结束");
            task.stop();
            return;
        }

        // Only an exhausted timer lets the label pick the next phase. With any other label text
        // the code falls through and shows zeros.
        if (fragment.countdownTimer.getRemaining() == 0) {
            if (fragment.statusText.getText().toString().equals("距离开始")) {
                // Replacing the fragment's timer means later ticks read the time remaining toward
                // the end time.
                fragment.countdownTimer = new CountdownTimer(info.getPromotStartTime(), info.getPromotEndTime());
                fragment.statusText.setText("距离结束");
                fragment.countdownTimer.start();
            } else if (fragment.statusText.getText().toString().equals("距离结束")) {

                // An empty home picture skips the image request and leaves picImage as it was.
                if (!TextUtils.isEmpty(info.getHomePic())) {
                    String url = fragment.getGopharClient().getImageUrl(info.getHomePic(), 0);
                    fragment.imageLoader.get(url, new CountdownImageListener(this));
                }

                fragment.daysText.setText("00");
                fragment.hoursText.setText("00");
                fragment.minutesText.setText("00");
                fragment.secondsText.setText("00");
                fragment.giftImageView.setVisibility(View.VISIBLE);
                fragment.giftImageView.setImageDrawable(fragment.activity.getResources().getDrawable(R.drawable.icon_health_gift_02));
                fragment.defaultImage.setVisibility(View.GONE);
                fragment.statusText.setText("已结束");
                task.stop();
                return;
            }
        }

        long remaining = fragment.countdownTimer.getRemaining();
        // Each unit is computed from the whole remaining milliseconds and then reduced. For
        // example, 90061000 ms gives days 1, hours 25 % 24 = 1, minutes 1501 % 60 = 1 and seconds
        // 90061 % 60 = 1.
        long days = remaining / (1000 * 60 * 60 * 24);
        long hours = remaining / (1000 * 60 * 60);
        if (hours >= 24) {
            hours = hours % 24;
        }
        long minutes = remaining / (1000 * 60);
        if (minutes >= 60) {
            minutes = minutes % 60;
        }
        long seconds = remaining / 1000;
        if (seconds >= 60) {
            seconds = seconds % 60;
        }

        // Values under 10 get a leading zero. Days are not capped, so 100 or more days shows three
        // digits.
        fragment.daysText.setText(days < 10 ? "0" + days : "" + days);
        fragment.hoursText.setText(hours < 10 ? "0" + hours : "" + hours);
        fragment.minutesText.setText(minutes < 10 ? "0" + minutes : "" + minutes);
        fragment.secondsText.setText(seconds < 10 ? "0" + seconds : "" + seconds);
    }
}
