/*
 * ScrollView whose requestChildFocus does nothing, so a child gaining focus doesn't make it scroll
 * to that child.
 */
package com.welvidex.gophar.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 子视图获得焦点时不自动滚动的 ScrollView
 */
public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Skipping super also means the focus change isn't passed on up the parent chain.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
    }
}
