/*
 * Extends RoundRectImageView and changes only measurement: the height spec is rebuilt from the
 * incoming width spec in EXACTLY mode, so height is taken from the width value rather than the
 * parent's height constraint.
 */
package com.welvidex.gophar.ui.healthgo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welvidex.widget.RoundRectImageView;

public class RoundRectSquareImageView extends RoundRectImageView {
    public RoundRectSquareImageView(Context context) {
        super(context);
    }

    public RoundRectSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRectSquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(widthMeasureSpec, View.MeasureSpec.EXACTLY));
    }
}
