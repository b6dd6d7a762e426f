/*
 * ListView whose rows can be swiped left so their content scrolls by rightViewWidth and exposes an
 * area at the right edge. On down it records the start point and the row under it and closes any
 * other open row. On up it opens or closes that row when the horizontal travel exceeds both half
 * of rightViewWidth and the vertical travel; otherwise normal list handling runs. At most one row
 * is tracked as open.
 */
package com.welvidex.gophar.ui.measure;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 左滑条目露出右侧（删除）区域的列表
 */
public class SwipeListView extends ListView {
    /**
     * Stays 0 until setRightViewWidth is called; with 0, any mostly horizontal up event counts as
     * a swipe.
     */
    private int rightViewWidth;
    private float downX, downY;
    private View openedItem;
    private View touchedItem;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRightViewWidth(int width) {
        rightViewWidth = width;
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                int position = pointToPosition((int) downX, (int) downY);
                // pointToPosition gives an adapter position, and subtracting the first visible
                // position turns it into a child index.
                touchedItem = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                if (openedItem != null && openedItem != touchedItem) {
                    openedItem.scrollTo(0, 0);
                    openedItem = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                // E.g. width 200, dx -150, dy 20: 150 > 100 and 150 > 20, so the row opens.
                if (touchedItem != null && Math.abs(dx) > rightViewWidth / 2 && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    touchedItem.scrollTo(dx < 0 ? rightViewWidth : 0, 0);
                    openedItem = dx < 0 ? touchedItem : null;
                    // Consuming the up event keeps the list from treating the swipe as a normal
                    // touch.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
