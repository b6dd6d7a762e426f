/*
 * Sets isBusy while the animation runs; at the end it shows the button layout, the control layout
 * and recommendText and clears isBusy. Until then these views keep their earlier visibility.
 */
package com.welvidex.gophar.ui.consult;

import android.view.View;
import android.view.animation.Animation;

class ShowViewsAnimationListener implements Animation.AnimationListener {
    final Consult2Activity activity;

    ShowViewsAnimationListener(Consult2Activity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
        activity.isBusy = true;
    }

    public void onAnimationEnd(Animation animation) {
        activity.buttonLayout.setVisibility(View.VISIBLE);
        activity.ctrlLayout.setVisibility(View.VISIBLE);
        activity.isBusy = false;
        activity.recommendText.setVisibility(View.VISIBLE);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
