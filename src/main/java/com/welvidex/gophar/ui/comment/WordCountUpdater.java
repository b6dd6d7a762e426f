/*
 * Shows how many of 250 characters remain, counting trimmed text: " hello " shows 245.
 */
package com.welvidex.gophar.ui.comment;

class WordCountUpdater implements Runnable {
    final CommentActivity activity;
    final CharSequence s;

    WordCountUpdater(CommentActivity activity, CharSequence s) {
        this.activity = activity;
        this.s = s;
    }

    @Override
    public void run() {
        int num=250-s.toString().trim().length();
        activity.wordCountView.setText("还能输入"+num+"个字符");
    }
}
