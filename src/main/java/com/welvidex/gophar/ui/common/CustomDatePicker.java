/*
 * Makes each number column of the date picker show small, red, non-focusable text by styling
 * children as they are added. Each of the three addView overloads calls super first and then
 * styleNumberPicker on the new child.
 */
package com.welvidex.gophar.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class CustomDatePicker extends DatePicker {

    public CustomDatePicker(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDatePicker(Context context) {
        super(context);
    }


    @Override
    public void addView(View child, int index,
                        android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        styleNumberPicker(child);
    }

    @Override
    public void addView(View child,
                        android.view.ViewGroup.LayoutParams params) {
        super.addView(child, params);
        styleNumberPicker(child);
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        styleNumberPicker(child);
    }

    /**
     * Walks a fixed path: the first child of the LinearLayout, that view's first child taken as a
     * NumberPicker, and that picker's first child. Text is restyled only if that last child is an
     * EditText. A child of another shape throws ClassCastException during addView, and a level
     * with no children throws NullPointerException. Making the field non-focusable keeps it from
     * taking focus for typing.
     */
    public void styleNumberPicker(View v) {
        if (((NumberPicker)
                ((ViewGroup)
                        ((LinearLayout)
                                v).getChildAt(0)).getChildAt(0)).getChildAt(0) instanceof EditText) {
            ((EditText)
                    ((NumberPicker)
                            ((ViewGroup)
                                    ((LinearLayout)
                                            v).getChildAt(0)).getChildAt(0)).getChildAt(0)).setTextSize(12);
            ((EditText)
                    ((NumberPicker)
                            ((ViewGroup)
                                    ((LinearLayout)
                                            v).getChildAt(0)).getChildAt(0)).getChildAt(0)).setTextColor(Color.RED);
            ((EditText)
                    ((NumberPicker)
                            ((ViewGroup)
                                    ((LinearLayout)
                                            v).getChildAt(0)).getChildAt(0)).getChildAt(0)).setFocusable(false);
        }
    }
}
