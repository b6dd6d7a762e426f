/*
 * A no-op click handler; set on the upload progress frame, it makes the frame consume taps.
 */
package com.welvidex.gophar.ui.consult;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final ImageUploadTask task;

    EmptyClickListener(ImageUploadTask task) {
        this.task = task;
    }

    public void onClick(View view) {
    }
}
