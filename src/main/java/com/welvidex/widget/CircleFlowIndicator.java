/*
 * Draws a row of dots, one per page, with the dot for the current position in the active colour.
 * setCount changes the size and triggers relayout, while setPosition only redraws. Colours,
 * radius, gap and centering come from XML attributes, with density-scaled defaults.
 */
package com.welvidex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 翻页圆点指示器
 */
public class CircleFlowIndicator extends View {
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private int spacing;
	private boolean centered;
	private int count;
	private int position;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		activePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF));
		inactivePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x44FFFFFF));
		radius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * density);
		// Spacing is centre to centre, so it is the gap plus one diameter. At density 2 with the
		// defaults, radius 8 and gap 8 give 8 + 16 = 24 px.
		spacing = (int) (a.getDimension(R.styleable.CircleFlowIndicator_spacing, 4 * density) + 2 * radius);
		centered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, false);
		a.recycle();
	}

	/** 相邻两个圆点中心的距离 */
	public int getSpacing() {
		return spacing;
	}

	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

	public void setPosition(int position) {
		this.position = position;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Reserves one spacing-wide slot per dot; for example, 5 dots at 24 px need 120 px plus
		// padding.
		int width = getPaddingLeft() + getPaddingRight() + spacing * count;
		// Height fits one diameter plus a pixel, truncated: radius 8 gives 17.
		int height = getPaddingTop() + getPaddingBottom() + (int) (2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// This guard also prevents the modulo by zero below.
		if (count <= 0) {
			return;
		}
		// The first centre sits half a spacing in, so each dot is centred in its own slot.
		float left = getPaddingLeft() + spacing / 2f;
		if (centered) {
			// Centering shifts the dots by half the free width: 200 px of content width with 120
			// px of dots moves them 40 px right.
			left += (getWidth() - getPaddingLeft() - getPaddingRight() - spacing * count) / 2f;
		}
		float cy = getPaddingTop() + radius;
		// The modulo wraps positions past the end, so position 7 with 5 dots lights dot 2.
		int active = position % count;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * spacing, cy, radius, i == active ? activePaint : inactivePaint);
		}
	}
}
