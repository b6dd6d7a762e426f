/*
 * Runnable that sets the holder's inputCountText to the trimmed length of the captured text, so "
 * ab " shows 2.
 */
package com.welvidex.gophar.ui.healthgo;

/**
 * 文字量更新
 */
class TextCountUpdater implements Runnable {
    final CharSequence s;
    final ApplyForMerchandiseActivity holder;

    TextCountUpdater(ApplyForMerchandiseActivity holder, CharSequence s) {
        this.holder = holder;
        this.s = s;
    }

    @Override
    public void run() {
        holder.inputCountText.setText(s.toString().trim().length() + "");
    }
}
