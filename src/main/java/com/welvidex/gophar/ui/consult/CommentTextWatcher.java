/*
 * TextWatcher that writes the trimmed length of the comment text into the activity's count view
 * after each edit.
 */
package com.welvidex.gophar.ui.consult;

import android.text.Editable;
import android.text.TextWatcher;

/** 评价内容的字数统计 */
class CommentTextWatcher implements TextWatcher {
    final EvaluateActivity activity;

    CommentTextWatcher(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Leading and trailing spaces are not counted. "  hi " shows 2.
        activity.count.setText(s.toString().trim().length() + "");
    }
}
