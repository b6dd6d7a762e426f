/*
 * Runnable that refreshes one comment row's word count from its input field.
 */
package com.welvidex.gophar.ui.healthgo;

/**
 * 评论字数更新
 */
class CommentCountUpdater implements Runnable {
    final ProductsCommentActivity.CommentAdapter.WordCountWatcher watcher;

    CommentCountUpdater(ProductsCommentActivity.CommentAdapter.WordCountWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        // The text is read when run() executes, not when the Runnable was made, so the shown count
        // matches the latest edit. Surrounding spaces are trimmed.
        watcher.holder.wordCountView.setText(watcher.holder.commentInput.getText().toString().trim().length() + "");
    }
}
