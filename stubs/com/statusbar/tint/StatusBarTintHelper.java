// Stand-in for com.statusbar.tint.StatusBarTintHelper (a renamed SystemBarTintManager): a tinted view behind the status bar,
// as tall as the status bar inset the window reports, which the content (fitsSystemWindows) leaves free.
package com.statusbar.tint;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class StatusBarTintHelper {
    private final View tintView;

    public StatusBarTintHelper(Activity activity) {
        tintView = new View(activity) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                WindowInsets insets = getRootWindowInsets();
                setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), insets == null ? 0 : insets.getSystemWindowInsetTop());
            }
        };
        tintView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        tintView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView);
    }

    public void setTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTintColorResource(int res) {
        tintView.setBackgroundColor(tintView.getResources().getColor(res));
    }
}
