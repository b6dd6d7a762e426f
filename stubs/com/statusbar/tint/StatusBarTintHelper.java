// Stand-in for com.statusbar.tint.StatusBarTintHelper (a renamed SystemBarTintManager): a tinted view behind the status bar.
package com.statusbar.tint;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class StatusBarTintHelper {
    private final View tintView;

    /**
     * Always adds the view; SystemBarTintManager needs a translucent status bar.
     */
    public StatusBarTintHelper(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        tintView = new View(activity);
        tintView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                id > 0 ? res.getDimensionPixelSize(id) : 0, Gravity.TOP));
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
