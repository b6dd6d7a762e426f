/*
 * Handles the button on the last guide page. The context passed in must be an Activity, because
 * both paths cast it.
 */
package com.welvidex.gophar.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.main.MainActivity;

class GuideButtonListener implements View.OnClickListener {
    final GuideAdapter adapter;
    final Context context;

    GuideButtonListener(GuideAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // When the guide was opened with the about_guide extra, finishing just returns to the
        // caller instead of starting MainActivity.
        if (((Activity) context).getIntent().getBooleanExtra("about_guide", false)) {
            ((Activity) context).finish();
            return;
        }

        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
        ((Activity) context).finish();
    }
}
