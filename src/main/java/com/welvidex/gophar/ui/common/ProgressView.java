/*
 * Draws a circular progress gauge: a grey background arc, a coloured arc over it filling
 * progress/100 of the sweep, and an optional number in the middle. Colours, angles, text size and
 * the starting progress come from the CircleProgress styled attributes, and initPaints has to run
 * after readAttributes because the paints copy those values. Progress is either set and redrawn at
 * once, or driven by a ProgressAnimation that calls the private setProgress(float) on every frame.
 * The animating flag records whether such an animation is running, so that a new one can replace
 * it.
 */
package com.welvidex.gophar.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.welvidex.zunyiyun.R;

public class ProgressView extends View {		
	private float textSize;				// 字体大小	
	private float progress;							// 进度
	private int progressColor;						// 进度颜色
	private int backgroundColor;					// 进度条的背景颜色
	private float startAngle;						// 扫描的开始的角度
	private float sweepAngle;						// 扫描画的弧长
	
	private Paint textPaint;						// 画字体用的画笔
	private Paint progressPaint;					// 画进度条用的画笔	
	private Paint backgroundPaint;

	private int initialColor = 0xffffffff;			// 初始颜色
	RectF arcBounds = new RectF();					// 弧的边界范围
	float textOffset;								
	float textWidth;
	
	private boolean withText = false;				//是否显示字幕
	
	private boolean animating = false;
	
	public ProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
		initPaints();
	}
	
	public ProgressView(Context context, AttributeSet attrs) {		
		this(context, attrs, 0);
	}
	
	public ProgressView(Context context) {
		this(context, null);
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		// Indices 0 to 5 follow the CircleProgress styleable order; at construction progressColor
		// is still 0, so the attribute or the blue default is used.
		TypedArray array = context.obtainStyledAttributes(attrs, com.welvidex.gophar.R.styleable.CircleProgress);
		progressColor = progressColor == 0 ? array.getColor(0, Color.rgb(10, 20, 220)) : progressColor;
		backgroundColor = array.getColor(1, Color.rgb(200, 200, 200));
		startAngle = array.getFloat(2, 160f);
		// The default sweep ends at 540 - startAngle, the mirror of startAngle about 270° (the
		// top), so the default 160° gives a 220° arc from 160° to 380° with its gap at the bottom.
		sweepAngle = array.getFloat(3, 540f - 2*startAngle);
		textSize = array.getDimension(5, 0f);
		progress = (float) array.getInt(4, 0);
		setWithText(textSize != 0);
		array.recycle();
	}
	
	private void initPaints() {
		progressPaint = new Paint();
		backgroundPaint = new Paint();
		textPaint = new Paint();
		float progressWidth = getResources().getDimension(R.dimen.bottom_tab_padding_down);
		
		// 设置进度条
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setColor(progressColor);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setStrokeWidth(progressWidth);
		
		// 设置背景
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setColor(backgroundColor);
		backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
		backgroundPaint.setStrokeWidth(progressWidth);
		
		// 设置字体
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.BLACK);
		textPaint.setStrokeCap(Paint.Cap.ROUND);
		textPaint.setTextSize(textSize);
		textPaint.setColor(progressColor);
		textPaint.setFakeBoldText(true);
		
		
		textWidth = textPaint.measureText((int)progress + "");
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// top is negative and bottom positive, so subtracting their sum in onDraw centres the
		// glyphs vertically rather than just the baseline.
		textOffset = (fm.bottom + fm.top);
	}
	
	public int getProgress() {		
		// Rounds half up for non-negative values, e.g. 42.6 becomes 43.
		int progress = (int)(this.progress + 0.5f);// 四舍五入
		return progress;
	}
	
	public void setProgress(int progress) {	
		setProgressWithAnimation(progress, false);
	}
	
	private void setProgress(float progress) {
		this.progress = progress;
		// The width is measured for the same value that onDraw prints, progress / 10, so the text
		// stays centred on each frame.
		textWidth = textPaint.measureText((int)progress / 10 + "");
		invalidate();
	}
	
	public void setProgressWithAnimation(float progress, boolean isAnimate) {
		if (isAnimate) {
			// The running animation is cleared first, because ProgressAnimation reads its start
			// value from the current progress when it is built.
			if (animating)
				clearAnimation();
			// The target is scaled by 10, e.g. 50 animates toward 500.
			ProgressAnimation animation = new ProgressAnimation(progress * 10);
			startAnimation(animation);
			animating = true;
		} else {
			// Negative values are ignored and nothing is redrawn.
			if (progress >= 0) {
				this.progress = progress;
				textWidth = textPaint.measureText(this.progress + "");
				invalidate();
			}			
		}
	}

	public void setProgressWithColor(float progress, boolean isAnimate, int color) {
		if(isAnimate) {
          	if (animating)
          		clearAnimation();
          	// Only the animated branch recolours the progress arc and the text.
          	this.backgroundColor = color;
          	progressPaint.setColor(color);
          	textPaint.setColor(color);
          	ProgressAnimation animation = new ProgressAnimation(progress * 10);
          	startAnimation(animation);
          	animating = true;
		} else {
          	if (progress >= 0) {
          		this.progress = progress;
          		textWidth = textPaint.measureText(this.progress + "");
          		invalidate();
          	}
      	}
	}
	
	public void setWithText(boolean withText) {
		this.withText = withText;
	}
	
	public class ProgressAnimation extends Animation {
		
		float startProgress = getProgress();
		float targetProgress;
		
		public ProgressAnimation(float progress) {
			super();
			this.targetProgress = progress;
			float diff = Math.abs(targetProgress - startProgress);
			// The duration grows with the square root of the distance, e.g. 0 to 500 takes
			// sqrt(500)*200 ≈ 4472 ms; a distance under 1 keeps the default duration.
			if (diff >= 1)
				setDuration((long)(Math.sqrt(diff) * 200));
		}
		
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {			
			super.applyTransformation(interpolatedTime, t);
			float diff = targetProgress - startProgress;
			setProgress(startProgress + diff * interpolatedTime);
			// On the last frame the flag is cleared, so the next animated call has nothing to
			// cancel.
			if (interpolatedTime == 1) 
				animating = false;		
		}
		
		@Override
		public boolean willChangeBounds() {
			return false;
		}
		
		@Override
		public void start() {
			super.start();
			animating = true;
		}
		
		@Override
		public void cancel() {
			super.cancel();
			animating = false;
		}
		
	}
	
	@Override 
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);	
		canvas.drawArc(arcBounds, startAngle, sweepAngle, false, backgroundPaint);
		// For example, a progress of 25 fills a quarter of the background arc.
		canvas.drawArc(arcBounds, startAngle, sweepAngle * progress / 100, false, progressPaint);
		if (withText) {		
			canvas.drawText("" + (int)progress / 10, (getWidth() - textWidth) / 2.f, (getWidth() - textOffset) / 2.f, textPaint);
		}
	}
	
	@Override
	protected  void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		View.MeasureSpec.getMode(widthMeasureSpec);
		
		// When the height is only bounded, it is measured again to equal the measured width, which
		// makes the view square.
		if (heightMode == View.MeasureSpec.AT_MOST) 
			super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY));

	}
	
	@Override 
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w > 0 && h > 0) {
			if (w != oldw || h != oldh) {
				int pl = getPaddingLeft();
				int pr = getPaddingRight();
				int pt = getPaddingTop();
				int pb = getPaddingBottom();
				// The bottom is w - paddingBottom, so the arc box follows the width alone; zero or
				// unchanged sizes keep the old bounds.
				arcBounds.set(pl, pt, w - pr, w - pb);
			}
		}
	}
	
}
