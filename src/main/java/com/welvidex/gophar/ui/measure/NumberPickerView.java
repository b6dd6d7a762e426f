/*
 * Wheel-style number picker that lists minValue..maxValue as rows one third of the view high, with
 * the row at scroll distance startY centred. Dragging feeds startY through setScroll, which clamps
 * it to the range and derives scrollOffset. On release a message with what 1 is sent to
 * mainHandler, a PickerScrollHandler on the main looper, which owns the settle step. computeScroll
 * pushes any running Scroller position back through setScroll. Dragging does not change
 * currentIndex and so does not move the black highlight; only setValue and valueChangeListener do.
 */
package com.welvidex.gophar.ui.measure;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * 滚轮数字选择控件：上下拖动选数，松手后滚到最近的一项
 */
public class NumberPickerView extends View {
    Scroller scroller;
    int scrollOffset;// 当前项偏离对齐位置的距离（0 到 -itemHeight 之间）
    int scrollState;// 0 静止，1 滚动中
    /**
     * Stays 0 until onSizeChanged runs, so positions computed before layout collapse to 0.
     */
    int itemHeight;
    int startY;// 整体滚动距离
    int currentIndex;// 选中项
    boolean useSecondary;
    Handler mainHandler;
    Handler secondaryHandler;
    private int minValue;
    private int maxValue;
    private float lastY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        mainHandler = new PickerScrollHandler(this, Looper.getMainLooper());
        secondaryHandler = new PickerRedrawHandler(this);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
    }

    public void setMinValue(int value) {
        minValue = value;
        // Re-applies the current value so the index is clamped to the new bounds; e.g. min 30 with
        // max still 0 gives min(30, 0) - 30 = -30, clamped to index 0.
        setValue(minValue + currentIndex);
    }

    public void setMaxValue(int value) {
        maxValue = value;
        setValue(minValue + currentIndex);
    }

    public void setValue(int value) {
        // E.g. min 30, max 200: value 250 gives min(250, 200) - 30 = 170, and value 10 gives -20,
        // clamped to 0.
        currentIndex = Math.max(0, Math.min(value, maxValue) - minValue);
        // Puts the selected row at the centre with no partial offset.
        startY = currentIndex * itemHeight;
        scrollOffset = 0;
        invalidate();
    }

    public String getContentByCurrValue() {
        return String.valueOf(minValue + currentIndex);
    }

    void updateScrollSate(int state) {
        scrollState = state;
    }

    int changeCurrentIrem(int y) {
        // Turns a scroll distance into a row index clamped to the range; e.g. itemHeight 60 and y
        // 185 give row 3. Returns currentIndex before layout to avoid dividing by zero.
        return itemHeight == 0 ? currentIndex : Math.max(0, Math.min(y / itemHeight, maxValue - minValue));
    }

    Message obtainMessage(int what, int arg1, int arg2, Object obj) {
        return mainHandler.obtainMessage(what, arg1, arg2, obj);
    }

    void valueChangeListener(int oldIndex, int newIndex, Object obj) {
        currentIndex = newIndex;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Three rows fit the height; startY is rebuilt because it is measured in pixels of the old
        // row height.
        itemHeight = h / 3;
        startY = currentIndex * itemHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any running animation so the finger takes over from the current position.
                scroller.forceFinished(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up lowers Y and raises startY, which brings larger values to
                // the centre.
                setScroll(startY + (int) (lastY - event.getY()));
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mainHandler.sendMessage(obtainMessage(1, 0, 0, null));
                break;
        }
        return true;
    }

    private void setScroll(int y) {
        // Upper bound is the last row's distance; e.g. 171 values at height 60 allow startY from 0
        // to 10200.
        startY = Math.max(0, Math.min(y, (maxValue - minValue) * itemHeight));
        // E.g. startY 185 with itemHeight 60 gives offset -5, five pixels past row 3.
        scrollOffset = itemHeight == 0 ? 0 : -(startY % itemHeight);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while the Scroller runs; setScroll invalidates, which leads
        // to another computeScroll until it finishes.
        if (scroller.computeScrollOffset()) {
            setScroll(scroller.getCurrY());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i <= maxValue - minValue; i++) {
            // Row i sits exactly at the vertical centre when i * itemHeight equals startY.
            float y = getHeight() / 2 + i * itemHeight - startY;
            // Rows more than one item outside the view are skipped.
            if (y < -itemHeight || y > getHeight() + itemHeight) continue;
            paint.setColor(i == currentIndex ? Color.BLACK : Color.GRAY);
            // Shifting by half of ascent plus descent centres the glyphs vertically on y.
            canvas.drawText(String.valueOf(minValue + i), getWidth() / 2, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
