/*
 * Draws a vertical scale of ticks, one row per integer from maxValue at the top down to minValue
 * at the bottom, and lets the user drag it. Drag events go through a GestureDetector into a
 * Scroller, and computeScroll plays that Scroller back frame by frame. On release the scroll
 * offset is rounded to the nearest row and animated there, and the chosen value is written to the
 * attached TextView. addTextView must be called before the first draw, because that draw scrolls
 * to the initial value and writes it to the label.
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
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.welvidex.widget.R;

public class CustomRulerView extends LinearLayout {
	private static final String TAG = "CustomView";
	/**
	 * Left end of every tick line and the origin for label x positions.
	 */
	private Point mid_point = new Point();
	/**
	 * minimum, maximum and midimum are tick line lengths in pixels, not values of the scale.
	 */
	private float minimum = 30;
	private float maximum = 70;
	private float midimum = 50;
	private float textSize = 30;
	private float textPadding = 20;
	private int itemCount;
	private int minValue;
	private int maxValue;
	private TextView textView;
	private TextView textView2;
	private Scroller mScroller;
	public static final int DRAW_ALIGN_CENTER = 0;
	public static final int DRAW_ALIGN_TOP = 1;
	private int initialValue;
	private int lineAlign;
	private float unusedFloat;
	/**
	 * Vertical spacing in pixels between adjacent rows; every scroll and snap computation
	 * multiplies a row index by it.
	 */
	private float height;
	private int color;
	private int currentItem;
	private boolean initDraw=true;
	private	GestureDetector mGestureDetector;

	public CustomRulerView(Context context) {
		this(context, null);
	}
	public CustomRulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setLongClickable(true);
		mScroller = new Scroller(context, new OvershootInterpolator());
		mGestureDetector = new GestureDetector(context, new CustomGestureListener());

		// Attribute defaults apply when the layout leaves them out; lineAlign picks whether the
		// selected row sits at the view's vertical center or at its top edge.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.CustomRulerView);
		color = Color.parseColor("#2eaedf");
		color = typedArray.getColor(R.styleable.CustomRulerView_rulerLineColor, color);
		minimum = typedArray.getDimension(R.styleable.CustomRulerView_rulerMinimum, 30);
		maximum = typedArray.getDimension(R.styleable.CustomRulerView_rulerMaximum,70);
		midimum = typedArray.getDimension(R.styleable.CustomRulerView_rulerMidimum,50);
		textSize = typedArray.getDimension(R.styleable.CustomRulerView_rulerTextSize, 50);
		textPadding = typedArray.getDimension(R.styleable.CustomRulerView_rulerTextPadding,20);
		height = typedArray.getDimension(R.styleable.CustomRulerView_rulerAverageHeight, dp2px(context, 10));
		lineAlign = typedArray.getInteger(R.styleable.CustomRulerView_rulerAlign, DRAW_ALIGN_CENTER);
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

	/**
	 * Counts rows inclusively and caches the result in itemCount; min 0 and max 100 give 101 rows.
	 */
	private int getItemCount() {
		itemCount = getMaxValue() - getMinValue() + 1;
		return itemCount;
	}

	private void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
	}

	public int getCurrentItem() {
		return currentItem;
	}


	public void addTextView(TextView textView){
		this.textView=textView;
	}


	/**
	 * Value i is drawn at row itemCount+minValue-1-i from the top. With min 0, max 100, value 30
	 * and a 20px row height, that is row 70 at y=1400; center mode subtracts half the measured
	 * height, so a 400px view scrolls to 1200.
	 */
	public void setCurrentHeight(int i){


		if (lineAlign==DRAW_ALIGN_CENTER){
			smoothScrollTo(0, (int) (height*(getItemCount()+getMinValue()-1 -i)-getMeasuredHeight()/2));
		}else {
			smoothScrollTo(0, (int) (height*(getItemCount()+getMinValue()-1 -i)));
		}
		currentItem=i;
		textView.setText(String.valueOf(i));
	}



	public void setInitialValue(int initialValue) {
		this.initialValue = initialValue;
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel, so 10dp at density 2.75 gives 28.
	 */
	private int dp2px(Context context, float dipValue) {
		float mScale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * mScale + 0.5f);
	}

	/**
	 * Starts from the Scroller's final position, not its current one, so calls made while an
	 * animation runs add up to a combined target.
	 */
	private void smoothScrollBy(int dx, int dy) {
		mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy);
		invalidate();
	}

	private void smoothScrollTo(int fx, int fy) {
		int dx = fx - mScroller.getFinalX();
		int dy = fy - mScroller.getFinalY();
		smoothScrollBy(dx, dy);
	}

	class CustomGestureListener implements GestureDetector.OnGestureListener{
		@Override
		public boolean onDown(MotionEvent e){

			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			return true;
		}

		/**
		 * Moves the content by half the finger's travel, truncated toward zero: a distanceY of 10
		 * gives 4 and -10 gives -5.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
								float distanceY) {
			disY =(int) (((distanceY-0.5))/2); 

			smoothScrollBy(0, (int) disY);

			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
							   float velocityY) {

			return false;
		}


	}
	private int disY ;
	@Override         
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	
        @Override        
	protected void onDraw(Canvas canvas) {       
		Paint paint = new Paint(); 

		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);       
		paint.setTextSize(textSize);
		paint.setStrokeWidth(dp2px(getContext(), 1));
		if (color==0){
			paint.setColor(Color.parseColor("#2eaedf"));
		}else {
			paint.setColor(color);
		}
        	// Loops from the top row down; row index i maps to y=(itemCount-1-i)*height and to the
        	// value minValue+i.
        	for (int i = getItemCount()-1; i >= 0 ; i--) {
				// Every tenth row and the bottom row get the longest tick and a label, and only
				// the bottom label carries the unit suffix; other fifth rows get a middle-length
				// tick with a label; all remaining rows get a short unlabeled tick.
				if (i%10==0 && i!=0){

					canvas.drawLine(mid_point.x, (getItemCount() - 1-i) * height,  mid_point.x + maximum,
							(getItemCount() - 1-i) * height, paint);
					canvas.drawText(String.valueOf(getMinValue() +i), mid_point.x + maximum + textPadding,
							(getItemCount() - 1 -i) * height+ height/2, paint);
				}else if (i ==0){
					canvas.drawLine(mid_point.x, (getItemCount() - 1-i) * height,  mid_point.x + maximum,
							(getItemCount() - 1-i) * height, paint);
					canvas.drawText(String.valueOf(getMinValue() +i)+"cm", mid_point.x + maximum + textPadding,
							(getItemCount() - 1 -i) * height+ height/2, paint);

				}else if (i %5 == 0 ) {

					canvas.drawLine(mid_point.x, (getItemCount() - 1-i) * height,  mid_point.x + midimum,
							(getItemCount() - 1-i) * height, paint);
					canvas.drawText(String.valueOf(getMinValue() +i), mid_point.x + maximum + textPadding,
							(getItemCount() - 1 -i) * height+ height/2, paint);

				} else {
					canvas.drawLine(mid_point.x, (getItemCount() - 1 - i) * height,  mid_point.x + minimum,
							(getItemCount() - 1 - i) * height, paint);
				}
        		
        		}
			// Runs once, on the first draw, when the measured height used by center alignment is
			// known.
			if (initDraw){
				setCurrentHeight(initialValue);
				initDraw=false;
			}
        	}

	@Override    
    public void computeScroll() {       
       // While the Scroller is animating, each frame applies its interpolated position and
       // requests another frame; the overshoot interpolator lets the scroll pass its target
       // briefly before settling.
       if (mScroller.computeScrollOffset()) {      
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());           
            postInvalidate();     
        }    
       super.computeScroll();
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;

		switch (event.getAction()) {
			// Only release is handled here; every other action goes to the gesture detector, whose
			// onDown returns true so the gesture keeps arriving.
			case MotionEvent.ACTION_UP:

				if (lineAlign == DRAW_ALIGN_CENTER) {
					if (getScrollY() < -getHeight() / 2) {
						setCurrentItem(0);
					} else if (getScrollY() > (height * (getItemCount() - 1) - getHeight() / 2)) {
						setCurrentItem(getItemCount() - 1);
					} else {
						// Adding half the view height gives the y of the center line; the
						// remainder decides rounding. At scrollY 1213 with a 400px view and 20px
						// rows, 1413/20 is 70.65 with remainder 13, so row 71 is chosen and the
						// scroll snaps to 1220.
						if (((getScrollY() - -getHeight() / 2) % height) < height / 2) {
							setCurrentItem((int) ((getScrollY() - -getHeight() / 2) / height));
						} else {
							setCurrentItem((int) ((getScrollY() - -getHeight() / 2) / height + 1));
						}
					}
					smoothScrollTo(0, (int) (height * getCurrentItem() - getHeight() / 2));
				}else {
					if (getScrollY() < 0){
						setCurrentItem(0);
					} else if (getScrollY() > (height * (getItemCount() - 1))) {
						setCurrentItem(getItemCount() - 1);
					} else {
						if ((getScrollY() % height) < height / 2) {
							setCurrentItem((int) ((getScrollY() )  / height));
						} else {
							setCurrentItem((int) ((getScrollY() )  / height + 1));
						}
					}
					smoothScrollTo(0, (int) (height * getCurrentItem()) );
				}
			// currentItem here is a row index from the top, so the shown value is counted back
			// from maxValue: row 71 of 101 with min 0 shows 29.
			textView.setText(String.valueOf(getItemCount() -1-getCurrentItem()+getMinValue()));
			result = super.onTouchEvent(event);
			break;
			default:
			result =	mGestureDetector.onTouchEvent(event);
			break;
		} return result;
	}
}
