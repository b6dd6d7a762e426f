/*
 * Keeps the rating bar from going below one: any rating under 1 is raised to 1.
 */
package com.welvidex.gophar.ui.textchat;

import android.widget.RatingBar;

class RatingBarMinListener implements RatingBar.OnRatingBarChangeListener {
    final EvaluateActivity activity;
    RatingBarMinListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if(rating < 1){
            // setRating fires this listener again with 1, which passes the check, so there is no
            // loop.
            ratingBar.setRating(1);
        }
    }
}
