/*
 * Lets the keyboard's Done key submit the feedback form.
 */
package com.welvidex.gophar.ui.mycenter;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class FeedbackEditorActionListener implements TextView.OnEditorActionListener {

    final FeedbackActivity activity;

    FeedbackEditorActionListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only Done submits. Returning true consumes the action, and any other action returns
        // false so the keyboard keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.submit();
            return true;
        }
        return false;
    }

}
