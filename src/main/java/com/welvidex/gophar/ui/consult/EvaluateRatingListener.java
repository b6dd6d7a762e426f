/*
 * Keeps the evaluation rating at one star or more. Any change below 1.0, such as 0.5, is set back
 * to 1.0 on the activity's rating bar.
 */
package com.welvidex.gophar.ui.consult;

import android.widget.RatingBar;

/**
 * Name:评分状态变化监听<br/>
 * Function:粗略处理用户的评分，最小值为1<br/>
 */
class EvaluateRatingListener implements RatingBar.OnRatingBarChangeListener {
    final EvaluateActivity activity;

    EvaluateRatingListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (rating <  1.0f) {
            activity.ratingBar.setRating(1.0f);
        }
    }
}
