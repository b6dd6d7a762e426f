/*
 * Touch handler that requests the record permission on every touch event, including down, move and
 * up. It returns false, so the event is not consumed and still reaches the view's own handling.
 */
package com.welvidex.gophar.ui.textchat;

import android.view.MotionEvent;
import android.view.View;

class RecordPermissionTouchListener implements View.OnTouchListener {
    final ConsultByTextActivity activity;

    RecordPermissionTouchListener(ConsultByTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.requestRecordPermission();
        return false;
    }
}
