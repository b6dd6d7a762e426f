/*
 * Draws a text string itself with its own Paint and wraps it into lines. It wraps by adding up
 * each character's rounded-up width against the measured width, and caps the line count at
 * maxLine. onMeasure stores the width in both the static and instance fields before measureHeight
 * runs initHeight, which counts lines against the static width to derive a height. onDraw repeats
 * the split against the instance width and draws each line. setViewText swaps the string and
 * requests layout and redraw. The static width and height are shared by every instance, so the
 * most recently measured or drawn one wins.
 */
package com.welvidex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Vector;

/**
 * 自定义的TextView控件
 */
public class CustomTextView extends TextView {
	private Paint mPaint = null;
	private String string = "";
	private float LineSpace = 0; // 行间距
	private Context context;
	/**
	 * Static, so every instance overwrites it in onMeasure and initHeight reads it.
	 */
	public static int m_iTextWidth = 0; // 文本宽度
	private int mTextWidth = 0; // 本控件的文本宽度
	public static int m_iTextHeight = 0; // 文本高度
	private int maxLine; // 最大行数

	@Override
	public void setMaxLines(int maxlines) {
		super.setMaxLines(maxlines);
	}

	@SuppressWarnings("deprecation")
	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CustomTextView);

		// Without the attribute the text size falls back to 20 pixels.
		float textSize = a.getDimension(R.styleable.CustomTextView_mytextSize,
				20);
		int textColor = a.getColor(R.styleable.CustomTextView_mytextColor,
				0xaa000000);
		float LineSpace = a.getDimension(
				R.styleable.CustomTextView_lineSpacingExtra, 0);
		int typeface = a.getColor(R.styleable.CustomTextView_typeface, 0);
		// 9999 acts as no practical cap when the attribute is absent.
		maxLine = a.getInteger(R.styleable.CustomTextView_maxLines, 9999);

		a.recycle();

		this.LineSpace = LineSpace;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(textColor);
		mPaint.setTextSize(textSize);
		// Values 0 to 3 pick a system typeface, and any other value falls back to DEFAULT like 0.
		switch (typeface) {
		case 0:
			mPaint.setTypeface(Typeface.DEFAULT);
			break;
		case 1:
			mPaint.setTypeface(Typeface.SANS_SERIF);
			break;
		case 2:
			mPaint.setTypeface(Typeface.SERIF);
			break;
		case 3:
			mPaint.setTypeface(Typeface.MONOSPACE);
			break;
		default:
			mPaint.setTypeface(Typeface.DEFAULT);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until onMeasure has set a positive width.
		if (mTextWidth > 0) {
			// 保存每行的字符串
			Vector<String> vecLineStr = new Vector<String>();
			// 获取字体度量
			Paint.FontMetrics fontMetrics;
			fontMetrics = mPaint.getFontMetrics();
			// Line pitch is the glyph height from top to descent rounded up, plus the whole part
			// of LineSpace. For example, a height of 23.2 and a LineSpace of 4.7 give 24 + 4 = 28.
			int texthengt = ((int) Math.ceil(fontMetrics.descent - fontMetrics.top) + (int) LineSpace);
			// Used as the first line's baseline, so the tallest glyph starts at the top edge.
			int realtexthengt = ((int) Math.ceil(fontMetrics.descent - fontMetrics.top));
			int iRow = 0;
			int iCountWidth = 0;
			int iBegin = 0;
			for (int i = 0; i < string.length(); i++) {
				char ch = string.charAt(i);
				float[] width = new float[1];
				String srt = String.valueOf(ch);
				mPaint.getTextWidths(srt, width);
				if (ch == '\n') {
					iRow++;
					vecLineStr.addElement(string.substring(iBegin, i));
					iBegin = i + 1;
					iCountWidth = 0;
				} else {
					iCountWidth += (int) Math.ceil(width[0]);
					// The i > iBegin test keeps at least one character per line, so a glyph wider
					// than the view cannot loop forever.
					if (iCountWidth > mTextWidth && i > iBegin) {
						vecLineStr.addElement(string.substring(iBegin, i));
						iBegin = i;
						// Steps back so the overflowing character is read again as the first one
						// on the new line. With a width of 100 and 30-pixel characters, the sums
						// go 30, 60, 90, 120, and the fourth character wraps.
						i--;
						iRow++;
						iCountWidth = 0;
					} else if (i == string.length() - 1) {
						iRow++;
						vecLineStr.addElement(string.substring(iBegin,
								string.length()));
					}
				}
			}
			// 把行数控制在最大行数以内
			if (iRow > maxLine) {
				iRow = maxLine;
			}
			// 设置文本高度
			m_iTextHeight = iRow * texthengt + 2;
			int iTextRel = 0;
			for (int j = 0; j < iRow; j++) {
				// Line j's baseline sits at j * pitch + realtexthengt.
				canvas.drawText(vecLineStr.elementAt(j), 0, iTextRel * texthengt
						+ realtexthengt, mPaint);
				iTextRel++;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		m_iTextWidth = width;
		mTextWidth = width;
		int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specModle = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// Recomputes m_iTextHeight from the current string before the mode check.
		initHeight();
		result = m_iTextHeight;
		// EXACTLY takes the given size, AT_MOST clips the text height to it, and UNSPECIFIED keeps
		// the text height.
		if (specModle == MeasureSpec.EXACTLY) {
			result = specSize;
		} else if (specModle == MeasureSpec.AT_MOST) {
			result = Math.min(result, specSize);
		}
		return result;
	}

	private void initHeight() {
		m_iTextHeight = 0;
		int texthengt = 0; // 需要换行时，记录下行高
		Paint.FontMetrics fontMetrics;
		fontMetrics = mPaint.getFontMetrics();
		texthengt = ((int) Math.ceil(fontMetrics.descent - fontMetrics.top) + (int) LineSpace);
		int iRow = 0;
		int iCountWidth = 0;
		for (int i = 0; i < string.length(); i++) {
			char ch = string.charAt(i);
			float[] width = new float[1];
			String srt = String.valueOf(ch);
			mPaint.getTextWidths(srt, width);
			if (ch == '\n') {
				iRow++;
				iCountWidth = 0;
			} else {
				iCountWidth += (int) Math.ceil(width[0]);
				// The second test plays the role of i > iBegin, wrapping only when earlier
				// characters already sit on the line.
				if (iCountWidth > m_iTextWidth && iCountWidth > (int) Math.ceil(width[0])) {
					i--;
					iRow++;
					iCountWidth = 0;
				} else if (i == string.length() - 1) {
					iRow++;
				}
			}
		}
		// 把行数控制在最大行数以内
		if (iRow > maxLine) {
			iRow = maxLine;
		}
		// 设置文本高度
		m_iTextHeight = iRow * texthengt + 2;
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specModle = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// 500 is used only for UNSPECIFIED width.
		result = 500;
		if (specModle == MeasureSpec.AT_MOST || specModle == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}

	/**
	 * 关键方法，设置View需要展现的内容
	 */
	public void setViewText(String string) {
		this.string = string;
		requestLayout();
		invalidate();
	}

	/**
	 * dp转px
	 */
	public int dip2px(float valueDp) {
		final float UNIT_SCALE = getContext().getResources()
				.getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel, so 3dp at density 1.5 gives 4.5 + 0.5, which
		// becomes 5.
		return (int) (valueDp * UNIT_SCALE + 0.5f);
	}
}
