/*
 * Draws a vertical A–Z index strip and reports which letter the finger is over. onDraw splits the
 * view height into 26 equal rows and colours the row held in choose. onTouchEvent maps the touch Y
 * to a row, updates choose, notifies the listener and redraws. Any action other than down or move
 * clears the highlight and the tinted background. choose is the only state shared between drawing
 * and touch handling.
 */
package com.welvidex.gophar.ui.main.region;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引条
 */
public class MyLetterListView extends View {
	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener listener;
	/**
	 * -1 means no row is highlighted; it is set back to -1 on any action other than down or move.
	 */
	private int choose = -1;

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Text size is capped at 80% of both the row height and the view width so a glyph fits its
		// cell; e.g. height 520 and width 40 give rows of 20 and size min(16, 32) = 16.
		float itemHeight = getHeight() / (float) LETTERS.length;
		paint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#2aafe3") : Color.parseColor("#666666"));
			// The baseline is the bottom of row i raised by half the spare space; with row 20 and
			// size 16, row 0 draws at 20 - 2 = 18.
			canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - (itemHeight - paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// E.g. height 520 and Y 130 give 130 / 520 * 26 = 6.5, truncated to 6, which is "G"; a Y
		// outside the view gives an index the range check below ignores.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				setBackgroundColor(Color.parseColor("#40000000"));
				// The listener fires only when the row changes, so moving inside one letter does
				// not repeat the callback.
				if (index != choose && index >= 0 && index < LETTERS.length) {
					choose = index;
					if (listener != null) {
						listener.onTouchingLetterChanged(LETTERS[index]);
					}
					invalidate();
				}
				break;
			default:
				setBackgroundColor(Color.TRANSPARENT);
				choose = -1;
				invalidate();
				break;
		}
		// Returning true keeps move and up events coming for the rest of the gesture.
		return true;
	}
}
