/*
 * A ListView that never scrolls but still handles item clicks: every ACTION_MOVE is swallowed
 * before the list sees it, while down and up events pass through, so taps still work.
 */
package com.welvidex.gophar.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 不能滑动的 ListView，条目点击照常
 */
public class NoTouchListView extends ListView {

    public NoTouchListView(Context context) {
        super(context);
    }

    public NoTouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTouchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true marks the move as handled without passing it to ListView, so no scroll
        // gesture ever starts. ACTION_DOWN and ACTION_UP still reach super, so item clicks work.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
