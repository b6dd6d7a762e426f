/*
 * Draws a horizontal scale with one tick per integer from minValue to maxValue, spaced height
 * pixels apart, and lets the user drag it; the value whose tick sits under the view's horizontal
 * centre is the selection. Drags pass through a GestureDetector into a Scroller, and computeScroll
 * replays the Scroller into scrollX frame by frame. When the finger lifts, onTouchEvent snaps to
 * the nearest tick and writes the value into the attached TextView. The first onDraw scrolls to
 * initialValue, so addTextView and the value setters must be called before the view first draws.
 */
package com.welvidex.widget.Ruler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.welvidex.widget.R;

public class HorizontalRulerView extends LinearLayout {
    private static final String TAG = "CustomView";
    private int itemCount;             //刻度数
    /**
     * Never reassigned, so its y of 0 puts the top of every tick on the view's top edge.
     */
    private Point mid_point = new Point();
    private GestureDetector mGestureDetector;

    private int color;             //线的颜色

    private float minimum = 30f;        //最小刻度线长度
    private float maximum = 70f;    //最大刻度线长度
    private float midimum = 50f;    //中刻度线长度

    private float textSize = 30f;        //文字大小
    private float textPadding = 20f; //文字间距线长度

    private int minValue;              //最小值
    private int maxValue;            //最大值
    private int initialValue = 0;        //初始值
    /**
     * Index counted from minValue, not the shown value; the shown value is currentItem + minValue.
     */
    private int currentItem;         //当前值

    /**
     * Pixel distance between neighbouring ticks; tick i is drawn at x = i * height.
     */
    private float height;                //条目间距

    private Scroller mScroller;
    private int disY;
    /**
     * True until the first onDraw, which runs after measurement, so the centring in
     * setCurrentHeight sees a real width.
     */
    private boolean initDraw = true;
    private TextView textView;        // 文本控件
    private TextView textView2;        // 文本控件

    public HorizontalRulerView(Context context) {
        this(context, null);
    }

    public HorizontalRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HorizontalRulerView);
        color = ta.getColor(R.styleable.HorizontalRulerView_lineColor, Color.parseColor("#2eaedf"));
        minimum = ta.getDimension(R.styleable.HorizontalRulerView_minimum, 30f);
        maximum = ta.getDimension(R.styleable.HorizontalRulerView_maximum, 70f);
        midimum = ta.getDimension(R.styleable.HorizontalRulerView_midimum, 50f);
        textSize = ta.getDimension(R.styleable.HorizontalRulerView_textSize, 50f);
        textPadding = ta.getDimension(R.styleable.HorizontalRulerView_textPadding, 20f);
        height = ta.getDimension(R.styleable.HorizontalRulerView_averageHeight, dp2px(context, 10));
        // Clickable so that View.onTouchEvent, called on ACTION_UP, treats the touch as handled.
        setClickable(true);
        setLongClickable(true);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new CustomGestureListener());
    }

    private int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; at density 2.75, 10dp gives
        // 27.5 + 0.5 = 28 pixels.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    private int getMinValue() {
        return minValue;
    }

    private int getItemCount() {
        // Recomputed on every call, so setMinValue and setMaxValue take effect at the next draw or
        // touch; min 30 and max 150 give 121 ticks.
        itemCount = getMaxValue() - getMinValue() + 1;
        return itemCount;
    }

    private void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addTextView(TextView tv, TextView tv2) {
        textView = tv;
        textView2 = tv2;
    }

    /**
     * Takes an absolute value. With height 20, min 30, value 60 and measured width 400, the target
     * scrollX is 20*30 - 200 = 400, which puts tick 30 at x 600, the centre of the visible range
     * 400..800.
     */
    public void setCurrentHeight(int initialValue) {
        smoothScrollTo((int) ((height * (initialValue - getMinValue())) - (getMeasuredWidth() / 2)), 0);
        currentItem = initialValue - getMinValue();
        textView.setText(String.valueOf(initialValue));
        textView2.setText("kg");
    }

    public void setInitialValue(int initialValue) {
        this.initialValue = initialValue;
    }

    private void smoothScrollBy(int dx, int dy) {
        // Starts from the Scroller's final position rather than its current one, so a scroll
        // started while another is running adds onto the pending target instead of jumping back.
        mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy);
        invalidate();
    }

    private void smoothScrollTo(int fx, int fy) {
        // Deltas are taken against the final position for the same reason, so the animation ends
        // exactly at fx, fy.
        int dx = fx - mScroller.getFinalX();
        int dy = fy - mScroller.getFinalY();
        smoothScrollBy(dx, dy);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint mPaint = new Paint();
        mPaint.setColor(android.graphics.Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(textSize);
        mPaint.setStrokeWidth(dp2px(getContext(), 1f));
        mPaint.setColor(color);
        // Each index gets a short, medium or long tick; every index divisible by five, including
        // 0, also gets a label below the long-tick length plus textPadding plus half a spacing.
        for (int i = 0; i < getItemCount(); i++) {
            // Multiples of ten must be tested before multiples of five, since they are also
            // multiples of five; index 0 is split off so only it carries the unit suffix.
            if (i % 10 == 0 && i != 0) {
                //大刻度间距10kg,10的倍数
                canvas.drawLine(i * height, mid_point.y, i * height, maximum + mid_point.y, mPaint);
                canvas.drawText(String.valueOf(i + getMinValue()), i * height, maximum + mid_point.y + textPadding + height / 2, mPaint);
            } else if (i == 0) {
                //零刻度,带单位
                canvas.drawLine(i * height, mid_point.y, i * height, maximum + mid_point.y, mPaint);
                canvas.drawText(String.valueOf(i + getMinValue()) + "kg", i * height, maximum + mid_point.y + textPadding + height / 2, mPaint);
            } else if (i % 5 == 0) {
                //中刻度5的倍数
                canvas.drawLine(i * height, mid_point.y, i * height, midimum + mid_point.y, mPaint);
                canvas.drawText(String.valueOf(i + getMinValue()), i * height, maximum + mid_point.y + textPadding + height / 2, mPaint);
            } else {
                //小刻度一格一刻度
                canvas.drawLine(i * height, mid_point.y, i * height, minimum + mid_point.y, mPaint);
            }
        }
        // Runs once; after that, touch handling alone sets the scroll position.
        if (initDraw) {
            setCurrentHeight(initialValue);
            initDraw = false;
        }
    }

    @Override
    public void computeScroll() {
        // True while the animation is unfinished; postInvalidate triggers another draw, which
        // calls computeScroll again until the Scroller reports done.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // scrollX + width/2 is the content x under the centre; before tick 0 or past the
                // last tick, the selection clamps to the ends.
                if (getScrollX() < -getWidth() / 2) {
                    setCurrentItem(0);
                } else if (getScrollX() > (getItemCount() - 1) * height - getWidth() / 2) {
                    setCurrentItem(getItemCount() - 1);
                } else if (((getScrollX()) - (-getWidth() / 2)) % height < 15) {
                    setCurrentItem((int) ((getScrollX() - (-getWidth() / 2)) / height));
                } else {
                    setCurrentItem((int) ((getScrollX() - (-getWidth() / 2)) / height + 1));
                }
                // Animates so the chosen tick lands exactly on the centre, then shows its absolute
                // value.
                smoothScrollTo((int) ((height * getCurrentItem()) - getWidth() / 2), 0);
                textView.setText(String.valueOf(getCurrentItem() + getMinValue()));
                result = super.onTouchEvent(event);
                break;
            default:
                // Down and move events go to the detector; onDown returning true keeps the gesture
                // flowing to onScroll.
                result = mGestureDetector.onTouchEvent(event);
                break;

        }
        return result;
    }

    class CustomGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent arg0) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
            // No fling momentum: movement stops when the finger lifts and the ACTION_UP snap takes
            // over.
            return false;
        }

        @Override
        public void onLongPress(MotionEvent arg0) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is the finger's movement since the last callback, positive when moving
            // left; halving it makes the ruler travel at about half finger speed, so 10 becomes
            // 9.5/2, truncated to 4.
            int sx = (int) ((distanceX - 0.5) / 2);
            disY = sx;
            smoothScrollBy(sx, 0);
            return false;
        }

        @Override
        public void onShowPress(MotionEvent arg0) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent arg0) {
            return false;
        }

    }
}
