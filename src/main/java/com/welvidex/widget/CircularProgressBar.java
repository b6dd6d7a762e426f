/*
 * Draws a ring whose background circle is always complete and whose coloured arc covers the
 * progress fraction, starting at the top and running clockwise. Stroke width and colours come from
 * XML attributes, and the stroke defaults to 3 dp.
 */
package com.welvidex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条，进度 0~1
 */
public class CircularProgressBar extends View {
	private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private float progress;

	public CircularProgressBar(Context context) {
		this(context, null);
	}

	public CircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar);
		float stroke = a.getDimension(R.styleable.CircularProgressBar_stroke_width,
				3 * context.getResources().getDisplayMetrics().density);
		progress = a.getFloat(R.styleable.CircularProgressBar_progress, 0);
		progressPaint.setColor(a.getColor(R.styleable.CircularProgressBar_progress_color, 0xFF2AAFE3));
		backgroundPaint.setColor(a.getColor(R.styleable.CircularProgressBar_progress_background_color, 0xFFDDDDDD));
		a.recycle();
		// Both paints get the same stroke style and width, so the arc lies exactly on the
		// background ring.
		for (Paint paint : new Paint[]{backgroundPaint, progressPaint}) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(stroke);
		}
	}

	public void setProgress(float progress) {
		// Clamps into 0 to 1, so 1.5 becomes 1 and -0.2 becomes 0.
		this.progress = Math.max(0, Math.min(1, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Insets the ring by half the stroke so the stroke is not clipped at the view's edges.
		float half = progressPaint.getStrokeWidth() / 2;
		// Takes the smaller side as a square and centres it: a 200×100 view gets a 100 px square
		// shifted 50 px right.
		float size = Math.min(getWidth(), getHeight());
		bounds.set(half, half, size - half, size - half);
		bounds.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
		canvas.drawArc(bounds, 0, 360, false, backgroundPaint);
		// An angle of -90 degrees is twelve o'clock, so progress 0.25 sweeps 90 degrees to three
		// o'clock.
		canvas.drawArc(bounds, -90, 360 * progress, false, progressPaint);
	}
}
