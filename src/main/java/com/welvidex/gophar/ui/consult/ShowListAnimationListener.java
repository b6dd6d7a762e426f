/*
 * Sets Consult2Activity's isBusy flag while the animation runs; at the end it shows recommendText
 * and clears the flag.
 */
package com.welvidex.gophar.ui.consult;

import android.view.View;
import android.view.animation.Animation;

class ShowListAnimationListener implements Animation.AnimationListener {
    final Consult2Activity activity;

    ShowListAnimationListener(Consult2Activity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
        activity.isBusy = true;
    }

    public void onAnimationEnd(Animation animation) {
        activity.recommendText.setVisibility(View.VISIBLE);
        activity.isBusy = false;
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
